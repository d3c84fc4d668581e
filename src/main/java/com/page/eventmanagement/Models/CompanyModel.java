/*
 * Carries one company record deserialized by Gson, with each field bound to the JSON key in its
 * @SerializedName. It has no logic: every accessor reads or writes its field directly. Any key
 * missing from the JSON leaves its field null, including the Integer and Boolean ones.
 */
package com.page.eventmanagement.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompanyModel {

    @SerializedName("pkCompanyId")
    @Expose
    private Integer pkCompanyId;
    /**
     * A String under its own key, separate from the Integer pkCompanyId; nothing here keeps the
     * two in step.
     */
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
     * Typed as Object, so Gson picks the Java type from the JSON value. A string becomes String,
     * an object a map, an array a List and a number a Double. Callers must check the type before
     * casting.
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
    /**
     * Object like countryName. A JSON null or a missing key leaves it null.
     */
    @SerializedName("logoName")
    @Expose
    private Object logoName;
    /**
     * An array such as [1, 2] arrives as a List holding the Doubles 1.0 and 2.0, not Integers,
     * because the field is Object.
     */
    @SerializedName("moduleIDs")
    @Expose
    private Object moduleIDs;
    @SerializedName("companyTypesMapped")
    @Expose
    private Object companyTypesMapped;
    @SerializedName("companySectorsMapped")
    @Expose
    private Object companySectorsMapped;
    /**
     * Boxed, so it is null when the key is absent. Unboxing it in a condition then throws
     * NullPointerException; test with Boolean.TRUE.equals instead.
     */
    @SerializedName("isVerified")
    @Expose
    private Boolean isVerified;
    @SerializedName("isDeleted")
    @Expose
    private Boolean isDeleted;
    @SerializedName("yearOfEstabilishment")
    @Expose
    private String yearOfEstabilishment;
    /**
     * A JSON number such as 50 comes back as the Double 50.0, while a JSON string stays a String.
     */
    @SerializedName("numberOfEmployees")
    @Expose
    private Object numberOfEmployees;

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
}
