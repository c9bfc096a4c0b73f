/*
 * Getter-only holder for one video appointment row: the id, day, time and name.
 */
package com.dalberio.doctor.model.bean;

/**
 * One video appointment or record row (video records list, home page appointments).
 */
public class VideoRecordBean {
    private String videoId;
    /**
     * Day and time are separate display strings; no parsing is done here.
     */
    private String appointmentDay;
    private String appointmentTime;
    private String appointmentName;

    public String getVideoId() {
        return videoId;
    }

    public String getAppointmentDay() {
        return appointmentDay;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public String getAppointmentName() {
        return appointmentName;
    }
}
