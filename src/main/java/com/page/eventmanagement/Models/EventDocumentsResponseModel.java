/*
 * The response to a document search: one page of EventDocumentModel items and totalCount, read by
 * Gson; both are null when their keys are absent.
 */
package com.page.eventmanagement.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventDocumentsResponseModel {

    @SerializedName("eventDocuments")
    @Expose
    private List<EventDocumentModel> eventDocuments;
    @SerializedName("totalCount")
    @Expose
    private Integer totalCount;

    public List<EventDocumentModel> getEventDocuments() {
        return eventDocuments;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

}
