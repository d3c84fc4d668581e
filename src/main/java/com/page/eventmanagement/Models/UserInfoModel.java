/*
 * A user's profile as Gson reads it: name, email, a phone number split over three strings,
 * position, avatar name, and the company as both an id and a name. Getters only, so the object is
 * not changed after Gson fills it.
 */
package com.page.eventmanagement.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfoModel {

    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * The phone number arrives as three separate strings. Nothing here joins them.
     */
    @SerializedName("countryPhoneNumber")
    @Expose
    private String countryPhoneNumber;
    @SerializedName("phoneMiddlePart")
    @Expose
    private String phoneMiddlePart;
    @SerializedName("directPhone")
    @Expose
    private String directPhone;
    @SerializedName("position")
    @Expose
    private String position;
    @SerializedName("avatarName")
    @Expose
    private String avatarName;
    /**
     * The company comes both as an id and as a name. They are separate keys, so either can be null
     * without the other.
     */
    @SerializedName("fkCompanyId")
    @Expose
    private Integer fkCompanyId;
    @SerializedName("company")
    @Expose
    private String company;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getCountryPhoneNumber() {
        return countryPhoneNumber;
    }

    public String getPhoneMiddlePart() {
        return phoneMiddlePart;
    }

    public String getDirectPhone() {
        return directPhone;
    }

    public String getPosition() {
        return position;
    }

    public String getAvatarName() {
        return avatarName;
    }

    public Integer getFkCompanyId() {
        return fkCompanyId;
    }

    public String getCompany() {
        return company;
    }

}
