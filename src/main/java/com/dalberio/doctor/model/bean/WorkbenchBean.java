/*
 * Holds the workbench screen data: a list of menu labels, plus one PhoneBean and one VideoBean for
 * the pending bookings. All three are getter-only and filled from outside. A caller must check
 * phone and video for null before reading them, and the two booking classes share the confirm-time
 * fields.
 */
package com.dalberio.doctor.model.bean;

import java.util.List;

/**
 * /app-medical-workbench/getWorkbench data: the menu entries and at most one pending phone and one
 * pending video booking (each null when there is none).
 */
public class WorkbenchBean {
    /**
     * null, not empty, when the answer has no menuList.
     */
    private List<MenuListBean> menuList;
    /**
     * null when no phone booking is pending.
     */
    private PhoneBean phone;
    /**
     * null when no video booking is pending.
     */
    private VideoBean video;

    public List<MenuListBean> getMenuList() {
        return menuList;
    }

    public PhoneBean getPhone() {
        return phone;
    }

    public VideoBean getVideo() {
        return video;
    }

    /**
     * Carries only the label text of a menu entry.
     */
    public static class MenuListBean {
        private String label;

        public String getLabel() {
            return label;
        }
    }

    /**
     * Pending phone booking: the booking id, the customer's phone, name and gender, the theme and
     * the confirmed time.
     */
    public static class PhoneBean {
        private String bookId;
        /**
         * The number to call for this booking.
         */
        private String custPhone;
        private String custName;
        /**
         * Gender is a String code; this class does not map it to text.
         */
        private String custGender;
        private String themeName;
        /**
         * The confirmed date and window are kept as separate strings.
         */
        private String confirmTime;
        private String confirmStartTime;
        private String confirmEndTime;

        public String getBookId() {
            return bookId;
        }

        public String getCustPhone() {
            return custPhone;
        }

        public String getCustName() {
            return custName;
        }

        public String getCustGender() {
            return custGender;
        }

        public String getThemeName() {
            return themeName;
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
    }

    /**
     * Pending video booking: like PhoneBean but without a phone number, and with the doctor and
     * health manager names.
     */
    public static class VideoBean {
        private String bookId;
        private String custName;
        private String custGender;
        /**
         * Each staff role has its own name field, and either may be null.
         */
        private String doctorName;
        private String healthManagerName;
        private String themeName;
        /**
         * The confirmed date and window are kept as separate strings.
         */
        private String confirmTime;
        private String confirmStartTime;
        private String confirmEndTime;

        public String getBookId() {
            return bookId;
        }

        public String getCustName() {
            return custName;
        }

        public String getCustGender() {
            return custGender;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public String getHealthManagerName() {
            return healthManagerName;
        }

        public String getThemeName() {
            return themeName;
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
    }
}
