/*
 * Holds one reservation as Gson maps it from JSON: the schedule it belongs to, the reserved and
 * reserving users, an optional table, a from/to span kept as raw strings, and two flags. Each user
 * appears both as a String id and as a nested ReservationUserModel, and these come from separate
 * keys, so nothing keeps them in step. Setting fkReservedUserId, for example, does not change
 * reservedUser.
 */
package com.page.eventmanagement.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReservationModel {

    @SerializedName("pkUserReservationId")
    @Expose
    private Integer pkUserReservationId;
    @SerializedName("fkScheduleId")
    @Expose
    private Integer fkScheduleId;
    @SerializedName("fkReservedUserId")
    @Expose
    private String fkReservedUserId;
    @SerializedName("fkReservingUserId")
    @Expose
    private String fkReservingUserId;
    /**
     * Both nested users map through ReservationUserModel. Either is null when its key is absent or
     * JSON null.
     */
    @SerializedName("reservedUser")
    @Expose
    private ReservationUserModel reservedUser;
    @SerializedName("reservingUser")
    @Expose
    private ReservationUserModel reservingUser;
    /**
     * Typed as Object, while table is a typed TableModel. A numeric id arrives as a Double such as
     * 7.0, and JSON null leaves it null.
     */
    @SerializedName("fkTableId")
    @Expose
    private Object fkTableId;
    @SerializedName("table")
    @Expose
    private TableModel table;
    /**
     * from and to stay Strings exactly as sent, with no date parsing or range check done here.
     */
    @SerializedName("from")
    @Expose
    private String from;
    @SerializedName("to")
    @Expose
    private String to;
    /**
     * These flags are boxed and null when the key is missing, so unboxing isAccepted or isFreePart
     * in a condition can throw NullPointerException.
     */
    @SerializedName("isAccepted")
    @Expose
    private Boolean isAccepted;
    @SerializedName("isFreePart")
    @Expose
    private Boolean isFreePart;
    /**
     * link is a plain String with no check on its form.
     */
    @SerializedName("link")
    @Expose
    private String link;

    public Integer getPkUserReservationId() {
        return pkUserReservationId;
    }

    public void setPkUserReservationId(Integer pkUserReservationId) {
        this.pkUserReservationId = pkUserReservationId;
    }

    public Integer getFkScheduleId() {
        return fkScheduleId;
    }

    public void setFkScheduleId(Integer fkScheduleId) {
        this.fkScheduleId = fkScheduleId;
    }

    public String getFkReservedUserId() {
        return fkReservedUserId;
    }

    public void setFkReservedUserId(String fkReservedUserId) {
        this.fkReservedUserId = fkReservedUserId;
    }

    public String getFkReservingUserId() {
        return fkReservingUserId;
    }

    public void setFkReservingUserId(String fkReservingUserId) {
        this.fkReservingUserId = fkReservingUserId;
    }

    public ReservationUserModel getReservedUser() {
        return reservedUser;
    }

    public void setReservedUser(ReservationUserModel reservedUser) {
        this.reservedUser = reservedUser;
    }

    public ReservationUserModel getReservingUser() {
        return reservingUser;
    }

    public void setReservingUser(ReservationUserModel reservingUser) {
        this.reservingUser = reservingUser;
    }

    public Object getFkTableId() {
        return fkTableId;
    }

    public void setFkTableId(Object fkTableId) {
        this.fkTableId = fkTableId;
    }

    public TableModel getTable() {
        return table;
    }

    public void setTable(TableModel table) {
        this.table = table;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public Boolean getIsAccepted() {
        return isAccepted;
    }

    public void setIsAccepted(Boolean isAccepted) {
        this.isAccepted = isAccepted;
    }

    public Boolean getIsFreePart() {
        return isFreePart;
    }

    public void setIsFreePart(Boolean isFreePart) {
        this.isFreePart = isFreePart;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

}
