/*
 * Carries one company record between JSON and Java through Gson, binding each field to the key in
 * its @SerializedName annotation. The field set and every key match UserCompanyModel field for
 * field, so one JSON payload can be read into either class. A change to a key in one class does
 * not carry over to the other. Fields are null when their key is absent, and the setters store
 * values without checks.
 */
package com.page.eventmanagement.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No equals or hashCode is declared, so equality is by identity and two copies of the same company
 * are kept apart in collections.
 */
public class UserCompany {

    /**
     * pkCompanyId is numeric, while companyID is a separate String key. Both are stored as read,
     * and neither is derived from the other.
     */
    @SerializedName("pkCompanyId")
    @Expose
    private Integer pkCompanyId;
    @SerializedName("companyID")
    @Expose
    private String companyID;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("fkCountryCodeId")
    @Expose
    private Integer fkCountryCodeId;
    /**
     * countryName and the other Object fields take whatever type Gson builds from the JSON value:
     * String for text, Double for a number, a list for an array and a map for an object. Callers
     * must check the runtime type before casting.
     */
    @SerializedName("countryName")
    @Expose
    private Object countryName;
    @SerializedName("postCode")
    @Expose
    private String postCode;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("streetNo")
    @Expose
    private String streetNo;
    @SerializedName("logoName")
    @Expose
    private Object logoName;
    @SerializedName("moduleIDs")
    @Expose
    private Object moduleIDs;
    @SerializedName("companyTypesMapped")
    @Expose
    private Object companyTypesMapped;
    @SerializedName("companySectorsMapped")
    @Expose
    private Object companySectorsMapped;
    @SerializedName("existingUserContactPerson")
    @Expose
    private Object existingUserContactPerson;
    @SerializedName("contactPerson")
    @Expose
    private Object contactPerson;
    /**
     * Each Boolean here is true, false or null, and null means the key was missing. Unboxing null
     * into a boolean throws NullPointerException.
     */
    @SerializedName("isVerified")
    @Expose
    private Boolean isVerified;
    @SerializedName("isDeleted")
    @Expose
    private Boolean isDeleted;
    /**
     * The key keeps its exact spelling, yearOfEstabilishment, and correcting it in the annotation
     * would stop the field from matching the JSON. The year is held as text, so no numeric range
     * is checked.
     */
    @SerializedName("yearOfEstabilishment")
    @Expose
    private String yearOfEstabilishment;
    /**
     * Under Gson's default number handling, a JSON 50 lands here as the Double 50.0, so integer
     * arithmetic needs an explicit conversion.
     */
    @SerializedName("numberOfEmployees")
    @Expose
    private Object numberOfEmployees;
    @SerializedName("isMnc")
    @Expose
    private Boolean isMnc;

    public Integer getPkCompanyId() {
        return pkCompanyId;
    }

    public void setPkCompanyId(Integer pkCompanyId) {
        this.pkCompanyId = pkCompanyId;
    }

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getFkCountryCodeId() {
        return fkCountryCodeId;
    }

    public void setFkCountryCodeId(Integer fkCountryCodeId) {
        this.fkCountryCodeId = fkCountryCodeId;
    }

    public Object getCountryName() {
        return countryName;
    }

    public void setCountryName(Object countryName) {
        this.countryName = countryName;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStreetNo() {
        return streetNo;
    }

    public void setStreetNo(String streetNo) {
        this.streetNo = streetNo;
    }

    public Object getLogoName() {
        return logoName;
    }

    public void setLogoName(Object logoName) {
        this.logoName = logoName;
    }

    public Object getModuleIDs() {
        return moduleIDs;
    }

    public void setModuleIDs(Object moduleIDs) {
        this.moduleIDs = moduleIDs;
    }

    public Object getCompanyTypesMapped() {
        return companyTypesMapped;
    }

    public void setCompanyTypesMapped(Object companyTypesMapped) {
        this.companyTypesMapped = companyTypesMapped;
    }

    public Object getCompanySectorsMapped() {
        return companySectorsMapped;
    }

    public void setCompanySectorsMapped(Object companySectorsMapped) {
        this.companySectorsMapped = companySectorsMapped;
    }

    public Object getExistingUserContactPerson() {
        return existingUserContactPerson;
    }

    public void setExistingUserContactPerson(Object existingUserContactPerson) {
        this.existingUserContactPerson = existingUserContactPerson;
    }

    public Object getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(Object contactPerson) {
        this.contactPerson = contactPerson;
    }

    public Boolean getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(Boolean isVerified) {
        this.isVerified = isVerified;
    }

    public Boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getYearOfEstabilishment() {
        return yearOfEstabilishment;
    }

    public void setYearOfEstabilishment(String yearOfEstabilishment) {
        this.yearOfEstabilishment = yearOfEstabilishment;
    }

    public Object getNumberOfEmployees() {
        return numberOfEmployees;
    }

    public void setNumberOfEmployees(Object numberOfEmployees) {
        this.numberOfEmployees = numberOfEmployees;
    }

    public Boolean getIsMnc() {
        return isMnc;
    }

    public void setIsMnc(Boolean isMnc) {
        this.isMnc = isMnc;
    }

}
