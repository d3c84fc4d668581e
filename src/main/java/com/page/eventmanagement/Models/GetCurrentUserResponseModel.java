/*
 * Holds the signed-in user's profile as Gson maps it from JSON, including nested RoleModel and
 * UserCompany objects and lists of aliases, module ids and type ids. Each field is bound to its
 * @SerializedName key, and a missing key leaves the field null. Accessors only read or replace the
 * field, so a list returned by a getter is the instance the model holds, not a copy.
 */
package com.page.eventmanagement.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCurrentUserResponseModel {
    /**
     * The id is a String, unlike the Integer fk fields, so compare it with equals, not ==.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("phoneMiddlePart")
    @Expose
    private String phoneMiddlePart;
    @SerializedName("directPhone")
    @Expose
    private String directPhone;
    @SerializedName("fkCountryId")
    @Expose
    private Integer fkCountryId;
    @SerializedName("fkPersonPrefixId")
    @Expose
    private Integer fkPersonPrefixId;
    @SerializedName("position")
    @Expose
    private String position;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Integer, so a JSON value like 2 maps directly. A missing key leaves null rather than 0.
     */
    @SerializedName("fkLanguageId")
    @Expose
    private Integer fkLanguageId;
    @SerializedName("avatarName")
    @Expose
    private String avatarName;
    /**
     * The Boolean flags here are boxed and stay null when their key is missing. Test them with
     * Boolean.TRUE.equals(...) to avoid a NullPointerException on unboxing.
     */
    @SerializedName("isDeactivated")
    @Expose
    private Boolean isDeactivated;
    @SerializedName("passwordChangeNeeded")
    @Expose
    private Boolean passwordChangeNeeded;
    @SerializedName("receiveContactMessageInMessageCenter")
    @Expose
    private Boolean receiveContactMessageInMessageCenter;
    /**
     * chamber and company are typed Object, so Gson turns a JSON object into a map, never into
     * CompanyModel. Typed access goes through fkCompanyId, fkChamberId or userCompany instead.
     */
    @SerializedName("chamber")
    @Expose
    private Object chamber;
    @SerializedName("company")
    @Expose
    private Object company;
    @SerializedName("fkCompanyId")
    @Expose
    private Integer fkCompanyId;
    @SerializedName("fkChamberId")
    @Expose
    private Integer fkChamberId;
    /**
     * notificationToken and firebaseNotificationToken are separate keys. Each is set only by its
     * own setter or its own JSON key.
     */
    @SerializedName("notificationToken")
    @Expose
    private String notificationToken;
    @SerializedName("firebaseNotificationToken")
    @Expose
    private String firebaseNotificationToken;
    /**
     * The explicit null matches the default. The class has an implicit no-args constructor, so
     * Gson runs the initializer and then overwrites the field only when the key is present. An
     * empty JSON array gives an empty list, not null.
     */
    @SerializedName("functionAliases")
    @Expose
    private List<String> functionAliases = null;
    /**
     * The Integer element type makes Gson convert each array entry, so [3, 5] becomes Integer 3
     * and 5. A fractional entry such as 2.5 makes parsing fail.
     */
    @SerializedName("companyModules")
    @Expose
    private List<Integer> companyModules = null;
    @SerializedName("companyTypes")
    @Expose
    private List<Integer> companyTypes = null;
    @SerializedName("isMnc")
    @Expose
    private Boolean isMnc;
    /**
     * A nested object mapped through RoleModel's own annotations. It is null when role is absent
     * or JSON null.
     */
    @SerializedName("role")
    @Expose
    private RoleModel role;
    /**
     * Typed, unlike company: Gson builds a UserCompany from the nested JSON object using that
     * class's mapping.
     */
    @SerializedName("userCompany")
    @Expose
    private UserCompany userCompany;

    public List<String> getFunctionAliases() {
        return functionAliases;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show through
     * getFunctionAliases.
     */
    public void setFunctionAliases(List<String> functionAliases) {
        this.functionAliases = functionAliases;
    }

    public List<Integer> getCompanyModules() {
        return companyModules;
    }

    public void setCompanyModules(List<Integer> companyModules) {
        this.companyModules = companyModules;
    }

    public List<Integer> getCompanyTypes() {
        return companyTypes;
    }

    public void setCompanyTypes(List<Integer> companyTypes) {
        this.companyTypes = companyTypes;
    }

    public Boolean getIsMnc() {
        return isMnc;
    }

    public void setIsMnc(Boolean isMnc) {
        this.isMnc = isMnc;
    }

    public RoleModel getRole() {
        return role;
    }

    public void setRole(RoleModel role) {
        this.role = role;
    }

    public UserCompany getUserCompany() {
        return userCompany;
    }

    public void setUserCompany(UserCompany userCompany) {
        this.userCompany = userCompany;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhoneMiddlePart() {
        return phoneMiddlePart;
    }

    public void setPhoneMiddlePart(String phoneMiddlePart) {
        this.phoneMiddlePart = phoneMiddlePart;
    }

    public String getDirectPhone() {
        return directPhone;
    }

    public void setDirectPhone(String directPhone) {
        this.directPhone = directPhone;
    }

    public Integer getFkCountryId() {
        return fkCountryId;
    }

    public void setFkCountryId(Integer fkCountryId) {
        this.fkCountryId = fkCountryId;
    }

    public Integer getFkPersonPrefixId() {
        return fkPersonPrefixId;
    }

    public void setFkPersonPrefixId(Integer fkPersonPrefixId) {
        this.fkPersonPrefixId = fkPersonPrefixId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getFkLanguageId() {
        return fkLanguageId;
    }

    public void setFkLanguageId(Integer fkLanguageId) {
        this.fkLanguageId = fkLanguageId;
    }

    public String getAvatarName() {
        return avatarName;
    }

    public void setAvatarName(String avatarName) {
        this.avatarName = avatarName;
    }

    public Boolean getIsDeactivated() {
        return isDeactivated;
    }

    public void setIsDeactivated(Boolean isDeactivated) {
        this.isDeactivated = isDeactivated;
    }

    public Boolean getPasswordChangeNeeded() {
        return passwordChangeNeeded;
    }

    public void setPasswordChangeNeeded(Boolean passwordChangeNeeded) {
        this.passwordChangeNeeded = passwordChangeNeeded;
    }

    public Boolean getReceiveContactMessageInMessageCenter() {
        return receiveContactMessageInMessageCenter;
    }

    public void setReceiveContactMessageInMessageCenter(Boolean receiveContactMessageInMessageCenter) {
        this.receiveContactMessageInMessageCenter = receiveContactMessageInMessageCenter;
    }

    public Object getChamber() {
        return chamber;
    }

    public void setChamber(Object chamber) {
        this.chamber = chamber;
    }

    public Object getCompany() {
        return company;
    }

    public void setCompany(Object company) {
        this.company = company;
    }

    public Integer getFkCompanyId() {
        return fkCompanyId;
    }

    public void setFkCompanyId(Integer fkCompanyId) {
        this.fkCompanyId = fkCompanyId;
    }

    public Integer getFkChamberId() {
        return fkChamberId;
    }

    public void setFkChamberId(Integer fkChamberId) {
        this.fkChamberId = fkChamberId;
    }

    public String getNotificationToken() {
        return notificationToken;
    }

    public void setNotificationToken(String notificationToken) {
        this.notificationToken = notificationToken;
    }

    public String getFirebaseNotificationToken() {
        return firebaseNotificationToken;
    }

    public void setFirebaseNotificationToken(String firebaseNotificationToken) {
        this.firebaseNotificationToken = firebaseNotificationToken;
    }

}
