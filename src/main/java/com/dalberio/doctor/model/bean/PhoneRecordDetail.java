/*
 * Two-part answer for one phone booking. phoneInfo holds the booking's time slot, times, remark,
 * content and attachment keys; serverInfo lists the staff serving it. Both nested classes are
 * getter-only holders that are filled from outside.
 */
package com.dalberio.doctor.model.bean;

import java.util.List;

/**
 * Detail of a phone booking (/app-medical-phone/getPhoneInfo).
 */
public class PhoneRecordDetail {
    private PhoneInfoBean phoneInfo;
    /**
     * Stays null, not empty, when the answer has no serverInfo, so callers must check before
     * iterating.
     */
    private List<ServerInfoBean> serverInfo;

    public PhoneInfoBean getPhoneInfo() {
        return phoneInfo;
    }

    public List<ServerInfoBean> getServerInfo() {
        return serverInfo;
    }

    /**
     * Static nested class, so it can be built without a PhoneRecordDetail.
     */
    public static class PhoneInfoBean {
        /** 1 morning, 2 afternoon, 3 evening. */
        private int timeSlot;
        private String remark;
        /**
         * The time the customer asked for; the confirm fields hold what was agreed.
         */
        private String expectTime;
        private String confirmTime;
        /**
         * Start and end of the confirmed window are plain strings, parsed by the caller if needed.
         */
        private String confirmStartTime;
        private String confirmEndTime;
        private String content;
        /** UFile key(s), comma-separated. */
        private String attachment;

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

        public String getContent() {
            return content;
        }

        public String getAttachment() {
            return attachment;
        }
    }

    /**
     * A serving member; type "0" is the doctor, others the health manager.
     */
    public static class ServerInfoBean {
        /**
         * A String, so compare it with "0" using equals, not ==.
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
