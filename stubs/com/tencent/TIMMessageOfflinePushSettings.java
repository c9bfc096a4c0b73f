// Stand-in for Tencent IM SDK (com.tencent) TIMMessageOfflinePushSettings: the push text / ext of one message.
package com.tencent;

public class TIMMessageOfflinePushSettings {
    private boolean enabled = true;
    private String descr;
    private byte[] ext;
    private AndroidSettings androidSettings;

    public enum NotifyMode {
        Normal, Custom
    }

    public static class AndroidSettings {
        private String title;
        private NotifyMode notifyMode = NotifyMode.Normal;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setNotifyMode(NotifyMode notifyMode) {
            this.notifyMode = notifyMode;
        }
    }

    /**
     * Nothing here attaches these iOS settings to the message settings, unlike the SDK, which has
     * setIOSSettings, so values set on them go nowhere in this stub.
     */
    public static class IOSSettings {
        private boolean badgeEnabled;
        private String sound;

        public void setBadgeEnabled(boolean badgeEnabled) {
            this.badgeEnabled = badgeEnabled;
        }

        public void setSound(String sound) {
            this.sound = sound;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getDescr() {
        return descr;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }

    public byte[] getExt() {
        return ext;
    }

    public void setAndroidSettings(AndroidSettings androidSettings) {
        this.androidSettings = androidSettings;
    }

    public AndroidSettings getAndroidSettings() {
        return androidSettings;
    }
}
