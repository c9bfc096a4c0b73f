// Stand-in for Tencent IM SDK (com.tencent) TIMOfflinePushSettings: whether offline push is on for the user.
package com.tencent;

public class TIMOfflinePushSettings {
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    boolean isEnabled() {
        return enabled;
    }
}
