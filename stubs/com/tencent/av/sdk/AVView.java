// Stand-in for Tencent AV SDK's AVView: which stream of a member is requested.
package com.tencent.av.sdk;

public class AVView {
    /** 1 = camera. */
    public int videoSrcType;
    /** 1 = big view. */
    public int viewSizeType;
}
