/*
 * Holds one user record that Gson reads from or writes to JSON. Each private field is bound to a
 * fixed JSON key by its @SerializedName annotation and is reached only through a plain getter and
 * setter pair. Gson reads and writes the fields directly, so the annotation strings, not the Java
 * field or method names, decide the wire format. Every field carries @Expose, which only matters
 * when the Gson instance is built to skip unannotated fields. All fields are reference types, so a
 * key missing from the JSON leaves its field null, and the setters store any value given, null
 * included.
 */
package com.page.eventmanagement.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No equals or hashCode is declared, so two instances with the same id compare unequal and are not
 * merged in sets or as map keys.
 */
public class ReservationUserModel {

    /**
     * Key strings must match the JSON exactly, including case. Renaming a Java field is harmless
     * while its annotation stays, but editing an annotation value stops that key from being read
     * or written.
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
    /**
     * The id-style fields are Integer rather than int, so an absent or null key gives null instead
     * of 0. A caller that unboxes one, for example by assigning it to an int, throws
     * NullPointerException on null.
     */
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
    @SerializedName("fkLanguageId")
    @Expose
    private Integer fkLanguageId;
    /**
     * Declared as Object, so Gson picks the Java type from the JSON value itself. A string arrives
     * as String, an object as a map, an array as a list, and null stays null.
     */
    @SerializedName("avatarName")
    @Expose
    private Object avatarName;
    /**
     * These Boolean flags have three states: true, false, and null when the key is missing.
     * Testing with Boolean.TRUE.equals treats null as false without unboxing.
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
    @SerializedName("chamber")
    @Expose
    private Object chamber;
    @SerializedName("company")
    @Expose
    private String company;
    @SerializedName("fkCompanyId")
    @Expose
    private Integer fkCompanyId;
    /**
     * Unlike fkCompanyId, this id is an Object. With Gson's default number handling, a JSON 7 is
     * read back as the Double 7.0, so casting it to Integer throws ClassCastException.
     */
    @SerializedName("fkChamberId")
    @Expose
    private Object fkChamberId;
    @SerializedName("notificationToken")
    @Expose
    private String notificationToken;
    /**
     * Both tokens are stored, one typed String and this one typed Object. Neither is filled in
     * from the other.
     */
    @SerializedName("firebaseNotificationToken")
    @Expose
    private Object firebaseNotificationToken;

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

    public Object getAvatarName() {
        return avatarName;
    }

    public void setAvatarName(Object avatarName) {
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

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public Integer getFkCompanyId() {
        return fkCompanyId;
    }

    public void setFkCompanyId(Integer fkCompanyId) {
        this.fkCompanyId = fkCompanyId;
    }

    public Object getFkChamberId() {
        return fkChamberId;
    }

    public void setFkChamberId(Object fkChamberId) {
        this.fkChamberId = fkChamberId;
    }

    public String getNotificationToken() {
        return notificationToken;
    }

    public void setNotificationToken(String notificationToken) {
        this.notificationToken = notificationToken;
    }

    public Object getFirebaseNotificationToken() {
        return firebaseNotificationToken;
    }

    public void setFirebaseNotificationToken(Object firebaseNotificationToken) {
        this.firebaseNotificationToken = firebaseNotificationToken;
    }

}
