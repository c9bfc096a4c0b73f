// Stand-in for Tencent iLiveSDK's ILiveCustomMessage: a room message carrying a custom element.
package com.tencent.ilivesdk.data.msg;

import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.ilivesdk.data.ILiveMessage;

public class ILiveCustomMessage extends ILiveMessage {
    private final TIMCustomElem elem;

    public ILiveCustomMessage(TIMCustomElem elem) {
        this.elem = elem;
    }

    @Override
    public TIMElem getTIMElem() {
        return elem;
    }
}
