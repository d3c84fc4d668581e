/*
 * Carries one company record between JSON and Java through Gson. Each field is tied to the JSON
 * key named in its @SerializedName annotation. It declares the same keys and field types as
 * UserCompany, so the two classes read the same payload alike but are separate types with no
 * conversion between them. Every field is a reference type left null for a missing key, and each
 * setter overwrites its field unconditionally.
 */
package com.page.eventmanagement.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Without equals or hashCode, instances compare by identity, so duplicates of one company are not
 * collapsed in sets or map keys.
 */
public class UserCompanyModel {

    /**
     * The Integer pkCompanyId and the String companyID come from two different JSON keys, and each
     * is kept as read.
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
     * As an Object, this field and the similar ones below hold whatever Gson builds from the JSON
     * value: a String, a Double for any number, a list or a map. A direct cast to a narrower type
     * fails at run time when the JSON shape differs.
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
     * These flags are tri-state Booleans, with null for a missing key. Comparing via
     * Boolean.TRUE.equals avoids the NullPointerException that unboxing null would raise.
     */
    @SerializedName("isVerified")
    @Expose
    private Boolean isVerified;
    @SerializedName("isDeleted")
    @Expose
    private Boolean isDeleted;
    /**
     * The JSON key is spelled yearOfEstabilishment and must stay so in the annotation for the
     * value to bind. It is text, so no numeric check applies.
     */
    @SerializedName("yearOfEstabilishment")
    @Expose
    private String yearOfEstabilishment;
    /**
     * A JSON count such as 120 arrives as the Double 120.0 under Gson's default handling, and
     * needs conversion before integer use.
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
