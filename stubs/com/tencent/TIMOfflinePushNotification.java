// Stand-in for Tencent IM SDK (com.tencent) TIMOfflinePushNotification: what an offline push would show.
package com.tencent;

public class TIMOfflinePushNotification {
    private final String conversationId;
    private final String title;
    private final String content;

    TIMOfflinePushNotification(String conversationId, String title, String content) {
        this.conversationId = conversationId;
        this.title = title;
        this.content = content;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
