/*
 * Describes one document attached to an event, filled by Gson from JSON. It has accessors only and
 * no validation.
 */
package com.page.eventmanagement.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventDocumentModel {


    @SerializedName("pkEventDocumentId")
    @Expose
    private Integer pkEventDocumentId;
    @SerializedName("fkEventId")
    @Expose
    private Integer fkEventId;
    /**
     * Typed as Object, unlike fkEventId. A numeric JSON value arrives as a Double such as 12.0,
     * and JSON null leaves it null, so callers must cast with care.
     */
    @SerializedName("fkScheduleId")
    @Expose
    private Object fkScheduleId;
    /**
     * documentName and fileName come from separate keys, and nothing here derives one from the
     * other.
     */
    @SerializedName("documentName")
    @Expose
    private String documentName;
    @SerializedName("fileName")
    @Expose
    private String fileName;

    public Integer getPkEventDocumentId() {
        return pkEventDocumentId;
    }

    public void setPkEventDocumentId(Integer pkEventDocumentId) {
        this.pkEventDocumentId = pkEventDocumentId;
    }

    public Integer getFkEventId() {
        return fkEventId;
    }

    public void setFkEventId(Integer fkEventId) {
        this.fkEventId = fkEventId;
    }

    public Object getFkScheduleId() {
        return fkScheduleId;
    }

    public void setFkScheduleId(Object fkScheduleId) {
        this.fkScheduleId = fkScheduleId;
    }

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


}
