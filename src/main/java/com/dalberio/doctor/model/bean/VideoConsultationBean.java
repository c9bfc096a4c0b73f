/*
 * Plain holder of a boolean flag, a count kept as text and two lists of VideoRecordBean. Each is
 * exposed through a getter and setter pair that stores and returns references without copying.
 */
package com.dalberio.doctor.model.bean;

import java.util.List;

public class VideoConsultationBean {
    private boolean isTrue;

    /**
     * equityCount is a String, so numeric use needs a parse.
     */
    private String equityCount;

    /**
     * Both lists stay null until set, so callers must check them before iterating.
     */
    private List<VideoRecordBean> alreadyAppointment;

    private List<VideoRecordBean> complateAppointment;

    public boolean isIsTrue() {
        return isTrue;
    }

    public void setIsTrue(boolean isTrue) {
        this.isTrue = isTrue;
    }

    public String getEquityCount() {
        return equityCount;
    }

    public void setEquityCount(String equityCount) {
        this.equityCount = equityCount;
    }

    public List<VideoRecordBean> getAlreadyAppointment() {
        return alreadyAppointment;
    }

    public void setAlreadyAppointment(List<VideoRecordBean> alreadyAppointment) {
        this.alreadyAppointment = alreadyAppointment;
    }

    public List<VideoRecordBean> getComplateAppointment() {
        return complateAppointment;
    }

    public void setComplateAppointment(List<VideoRecordBean> complateAppointment) {
        this.complateAppointment = complateAppointment;
    }

}
