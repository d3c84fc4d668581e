/*
 * One slider item, an image URL and a link. It has setters as well as getters, so it can be built
 * in code as well as read by Gson.
 */
package com.page.eventmanagement.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SliderItemModel {

    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("link")
    @Expose
    private String link;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

}
