// Stand-in for Tencent IM SDK (com.tencent) TIMElemType: the kind of one message element.
package com.tencent;

public enum TIMElemType {
    /**
     * The SDK has more kinds, such as Location and Video.
     */
    Invalid, Text, Image, Sound, Custom, File, GroupTips, Face, GroupSystem
}
