// Stand-in for Tencent IM SDK (com.tencent) TIMGroupSettings: which group / member fields the SDK syncs.
// The stand-in keeps every field in memory, so the options are only recorded.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupSettings {
    Options groupInfoOptions;
    Options memberInfoOptions;

    public class Options {
        long flags;
        List<String> customTags = new ArrayList<>();

        public void setFlags(long flags) {
            this.flags = flags;
        }

        public void setCustomTags(List<String> customTags) {
            this.customTags = customTags;
        }
    }

    public void setGroupInfoOptions(Options options) {
        this.groupInfoOptions = options;
    }

    public void setMemberInfoOptions(Options options) {
        this.memberInfoOptions = options;
    }
}
