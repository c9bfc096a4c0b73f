/*
 * Builds a recording prompt in code, an animated image over a line of text, that switches between
 * a recording state and a cancel state and stops its animation on release.
 */
package com.dalberio.doctor.widget.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalberio.doctor.R;
import com.dalberio.doctor.utils.CommonUtils;

/**
 * 录音提示浮层：录音中（上滑取消）/ 松开取消
 */
public class VoiceSendingView extends LinearLayout {

    private final ImageView imageView;
    private final TextView textView;
    private AnimationDrawable frameAnimation;

    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = CommonUtils.dp2px(context, 16);
        setPadding(padding, padding, padding, padding);
        setBackgroundResource(R.drawable.chat_voice_sending_bg);
        imageView = new ImageView(context);
        textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setTextSize(14);
        textView.setPadding(0, padding / 2, 0, 0);
        addView(imageView);
        addView(textView);
    }

    /**
     * 录音中；已在录音时只换回提示文字
     */
    public void showRecording() {
        // frameAnimation doubles as the recording flag: the animation is set and started only
        // while it is null, so repeated calls during recording don't restart it. The drawable
        // resource must be an animation list, or the cast fails.
        if (frameAnimation == null) {
            imageView.setImageResource(R.drawable.chat_voice_recording);
            frameAnimation = (AnimationDrawable) imageView.getDrawable();
            frameAnimation.start();
        }
        textView.setText(R.string.chat_up_finger);
        // Colour 0 is transparent, which clears the red background that showCancel sets.
        textView.setBackgroundColor(0);
    }

    /**
     * 松开手指取消发送
     */
    public void showCancel() {
        textView.setText(R.string.chat_release_cancel);
        textView.setBackgroundColor(getResources().getColor(R.color.red_e0));
    }

    public void release() {
        if (frameAnimation != null) {
            frameAnimation.stop();
            // Cleared so that the next showRecording loads and starts the animation again.
            frameAnimation = null;
        }
    }
}
