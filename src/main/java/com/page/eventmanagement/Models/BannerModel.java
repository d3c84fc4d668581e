/*
 * Holds one event banner, mapped from JSON by Gson through the @SerializedName keys and passed
 * between Android components as a Parcelable. Gson can fill all four fields, but the Parcel
 * carries only image and link. A copy rebuilt through CREATOR therefore has null pkEventBannerId
 * and fkEventId.
 */
package com.page.eventmanagement.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BannerModel implements Parcelable {


    @SerializedName("pkEventBannerId")
    @Expose
    private Integer pkEventBannerId;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("fkEventId")
    @Expose
    private Integer fkEventId;

    public Integer getPkEventBannerId() {
        return pkEventBannerId;
    }

    public void setPkEventBannerId(Integer pkEventBannerId) {
        this.pkEventBannerId = pkEventBannerId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Integer getFkEventId() {
        return fkEventId;
    }

    public void setFkEventId(Integer fkEventId) {
        this.fkEventId = fkEventId;
    }

    /**
     * Used by CREATOR. It fills the fields straight from the Parcel, so the Parcel must sit at the
     * start of what writeToParcel wrote.
     */
    public BannerModel(Parcel in) {
        readFromParcel(in);
    }

    /**
     * No-args constructor that Gson can use, and that callers can use to build a banner by hand
     * before calling the setters.
     */
    public BannerModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is part of the format: image first, then link. Any field added here must be
        // read at the same position in readFromParcel. writeString accepts null, so either value
        // may be null.
        dest.writeString(image);
        dest.writeString(link);

    }
    @Override
    public int describeContents() {
        return 0;
    }

    // Reads in the same order as writeToParcel writes
    public void readFromParcel(Parcel in) {
        image = in.readString();
        link = in.readString();
    }

    public static final Creator<BannerModel> CREATOR = new Creator<BannerModel>() {
        @Override
        public BannerModel createFromParcel(Parcel in) {
            return new BannerModel(in);
        }

        @Override
        public BannerModel[] newArray(int size) {
            return new BannerModel[size];
        }
    };
}
