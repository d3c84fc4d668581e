/*
 * A reply listing reservations along with a scheduleDate string. DateTimeTest shows
 * DateTime.getDate reading that string with or without a fraction of seconds, e.g. "05.03.2021.".
 */
package com.page.eventmanagement.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReservationsResponseModel {

    @SerializedName("reservations")
    @Expose
    private List<ReservationModel> reservations;
    @SerializedName("scheduleDate")
    @Expose
    private String scheduleDate;

    public List<ReservationModel> getReservations() {
        return reservations;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

}
