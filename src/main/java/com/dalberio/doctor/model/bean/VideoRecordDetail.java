/*
 * Two-part answer for one video booking. videoInfo holds the slot, times, remark, content and
 * attachment keys; serverInfo lists the staff serving it. It mirrors PhoneRecordDetail, but the
 * content and attachment fields carry a video prefix and are read through getVideoContent and
 * getVideoAttachment.
 */
package com.dalberio.doctor.model.bean;

import java.util.List;

/**
 * Detail of a video booking (/app-medical-onlineVideo/appointmentInfo).
 */
public class VideoRecordDetail {
    private VideoInfoBean videoInfo;
    /**
     * Stays null when the answer has no serverInfo; check before iterating.
     */
    private List<ServerInfoBean> serverInfo;

    public VideoInfoBean getVideoInfo() {
        return videoInfo;
    }

    public List<ServerInfoBean> getServerInfo() {
        return serverInfo;
    }

    /**
     * Static nested class, so it can be built without a VideoRecordDetail.
     */
    public static class VideoInfoBean {
        /** 1 morning, 2 afternoon, 3 evening. */
        private int timeSlot;
        private String remark;
        /**
         * The time the customer asked for; the confirm fields hold what was agreed.
         */
        private String expectTime;
        private String confirmTime;
        /**
         * Confirmed start and end are kept as strings.
         */
        private String confirmStartTime;
        private String confirmEndTime;
        private String videoContent;
        /** UFile key(s), comma-separated. */
        private String videoAttachment;

        public int getTimeSlot() {
            return timeSlot;
        }

        public String getRemark() {
            return remark;
        }

        public String getExpectTime() {
            return expectTime;
        }

        public String getConfirmTime() {
            return confirmTime;
        }

        public String getConfirmStartTime() {
            return confirmStartTime;
        }

        public String getConfirmEndTime() {
            return confirmEndTime;
        }

        public String getVideoContent() {
            return videoContent;
        }

        public String getVideoAttachment() {
            return videoAttachment;
        }
    }

    /**
     * A serving member; type "0" is the doctor, others the health manager.
     */
    public static class ServerInfoBean {
        /**
         * A String; compare it with "0" using equals.
         */
        private String type;
        private String brief;
        private String serverName;

        public String getType() {
            return type;
        }

        public String getBrief() {
            return brief;
        }

        public String getServerName() {
            return serverName;
        }
    }
}
