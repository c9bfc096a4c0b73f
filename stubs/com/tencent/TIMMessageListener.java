// Stand-in for Tencent IM SDK (com.tencent) TIMMessageListener: receives new messages (on the main thread).
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
