/*
 * Callback invoked when an image in a chat message is tapped.
 */
package com.dalberio.doctor.model.chat;

import android.widget.ImageView;

/**
 * 消息中图片点击事件
 */
public interface ImageMsgClick {
    void msgClick(Message message, ImageView imageView);
}
