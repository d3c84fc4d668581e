/*
 * Describes one language entry mapped by Gson: its id, name and code, plus seven lists named after
 * related record types. The lists are List<Object>, so their elements come back untyped. Every
 * list accessor hands out or stores the list instance itself, with no copy.
 */
package com.page.eventmanagement.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LanguageModel {

    @SerializedName("pkLanguageId")
    @Expose
    private Integer pkLanguageId;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * code is a free String, and nothing here checks its format or length.
     */
    @SerializedName("code")
    @Expose
    private String code;
    /**
     * With element type Object, Gson builds each JSON object in the array as a map of key to
     * value, with numbers as Double. Reading an entry means casting to Map and looking up keys; an
     * entry {"id": 4}, for example, yields 4.0. The field stays null when the key is missing,
     * while an empty JSON array gives an empty list, so check for null before iterating.
     */
    @SerializedName("countriesLanguages")
    @Expose
    private List<Object> countriesLanguages = null;
    @SerializedName("personPrefixLanguages")
    @Expose
    private List<Object> personPrefixLanguages = null;
    @SerializedName("companyTypeLanguages")
    @Expose
    private List<Object> companyTypeLanguages = null;
    @SerializedName("moduleLanguages")
    @Expose
    private List<Object> moduleLanguages = null;
    @SerializedName("activityClassificationLanguages")
    @Expose
    private List<Object> activityClassificationLanguages = null;
    @SerializedName("productClassificationLanguages")
    @Expose
    private List<Object> productClassificationLanguages = null;
    @SerializedName("attendyTypeLanguages")
    @Expose
    private List<Object> attendyTypeLanguages = null;

    public Integer getPkLanguageId() {
        return pkLanguageId;
    }

    public void setPkLanguageId(Integer pkLanguageId) {
        this.pkLanguageId = pkLanguageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<Object> getCountriesLanguages() {
        return countriesLanguages;
    }

    /**
     * Replaces the reference, and no other field changes. Passing null clears the list.
     */
    public void setCountriesLanguages(List<Object> countriesLanguages) {
        this.countriesLanguages = countriesLanguages;
    }

    public List<Object> getPersonPrefixLanguages() {
        return personPrefixLanguages;
    }

    public void setPersonPrefixLanguages(List<Object> personPrefixLanguages) {
        this.personPrefixLanguages = personPrefixLanguages;
    }

    public List<Object> getCompanyTypeLanguages() {
        return companyTypeLanguages;
    }

    public void setCompanyTypeLanguages(List<Object> companyTypeLanguages) {
        this.companyTypeLanguages = companyTypeLanguages;
    }

    public List<Object> getModuleLanguages() {
        return moduleLanguages;
    }

    public void setModuleLanguages(List<Object> moduleLanguages) {
        this.moduleLanguages = moduleLanguages;
    }

    public List<Object> getActivityClassificationLanguages() {
        return activityClassificationLanguages;
    }

    public void setActivityClassificationLanguages(List<Object> activityClassificationLanguages) {
        this.activityClassificationLanguages = activityClassificationLanguages;
    }

    public List<Object> getProductClassificationLanguages() {
        return productClassificationLanguages;
    }

    public void setProductClassificationLanguages(List<Object> productClassificationLanguages) {
        this.productClassificationLanguages = productClassificationLanguages;
    }

    public List<Object> getAttendyTypeLanguages() {
        return attendyTypeLanguages;
    }

    public void setAttendyTypeLanguages(List<Object> attendyTypeLanguages) {
        this.attendyTypeLanguages = attendyTypeLanguages;
    }

}
