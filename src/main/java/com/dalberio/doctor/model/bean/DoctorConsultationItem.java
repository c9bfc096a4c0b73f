/*
 * Getter-only holder for one consultation history row, read through its getters.
 */
package com.dalberio.doctor.model.bean;

/**
 * One row of the consultation history (/app-consultDoctor/getConsultationList). answerStatus 1
 * means answered.
 */
public class DoctorConsultationItem {
    private String id;
    private String themeName;
    private String createTime;
    private String content;
    /**
     * Because this is an int, a missing value reads as 0, which is not the answered value 1.
     */
    private int answerStatus;

    public String getId() {
        return id;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public int getAnswerStatus() {
        return answerStatus;
    }
}
