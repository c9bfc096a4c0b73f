// Stand-in for Tencent iLiveSDK's ILiveTextMessage: a text room message.
package com.tencent.ilivesdk.data.msg;

import com.tencent.TIMElem;
import com.tencent.TIMTextElem;
import com.tencent.ilivesdk.data.ILiveMessage;

public class ILiveTextMessage extends ILiveMessage {
    private final TIMTextElem elem = new TIMTextElem();

    public ILiveTextMessage(String text) {
        elem.setText(text);
    }

    @Override
    public TIMElem getTIMElem() {
        return elem;
    }
}
