/*
 * Holds one country entry that Gson maps from the JSON keys id, name, isWb6, phonePrefix and
 * citiesCount, with plain accessors and no logic.
 */
package com.page.eventmanagement.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountryModel {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("isWb6")
    @Expose
    private Boolean isWb6;
    /**
     * Kept as a String, so the value is held exactly as Gson reads it, with no numeric conversion.
     */
    @SerializedName("phonePrefix")
    @Expose
    private String phonePrefix;
    @SerializedName("citiesCount")
    @Expose
    private Integer citiesCount;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns a boxed Boolean, which is null when the key is missing. Compare with
     * Boolean.TRUE.equals rather than unboxing.
     */
    public Boolean getIsWb6() {
        return isWb6;
    }

    public void setIsWb6(Boolean isWb6) {
        this.isWb6 = isWb6;
    }

    public String getPhonePrefix() {
        return phonePrefix;
    }

    public void setPhonePrefix(String phonePrefix) {
        this.phonePrefix = phonePrefix;
    }

    public Integer getCitiesCount() {
        return citiesCount;
    }

    public void setCitiesCount(Integer citiesCount) {
        this.citiesCount = citiesCount;
    }

}
