// Stand-in for Tencent IM SDK (com.tencent) TIMConversationType.
package com.tencent;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
