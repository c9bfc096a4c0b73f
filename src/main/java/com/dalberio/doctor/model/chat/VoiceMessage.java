/*
 * Wraps a voice message whose first element is a sound element, created from raw audio bytes or
 * from a file path, each with a duration. showMessage lays out a voice icon and a duration label
 * in a bubble whose width grows with the duration. A click on the bubble calls playAudio.
 * playAudio fetches the sound bytes, writes them to a temporary file, plays that file through the
 * shared MediaUtil player, and runs the icon animation until the player reports a stop.
 */
package com.dalberio.doctor.model.chat;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalberio.doctor.AppController;
import com.dalberio.doctor.R;
import com.dalberio.doctor.adapter.ChatMessageAdapter;
import com.dalberio.doctor.utils.CommonUtils;
import com.dalberio.doctor.utils.MediaUtil;
import com.dalberio.doctor.utils.file.FileUtil;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.tencent.TIMValueCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoiceMessage extends Message {
    private final static String TAG = "VoiceMessage";
    /**
     * Keeps the message as given; showMessage and playAudio read element 0 as a TIMSoundElem.
     */
    public VoiceMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Holds the audio in memory as bytes; showMessage displays the duration with a trailing double
     * quote.
     */
    public VoiceMessage(long duration, byte[] datas){
        this.message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setData(datas);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    /**
     * Same as the byte version, but the audio is referenced by a file path.
     */
    public VoiceMessage(long duration, String path){
        this.message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(path);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    @Override
    public void save() {

    }

    @Override
    public void showMessage(ChatMessageAdapter.MessageViewHolder viewHolder, final Activity activity) {
        LinearLayout timeLayout = new LinearLayout(AppController.getInstance());
        timeLayout.setOrientation(LinearLayout.HORIZONTAL);
        timeLayout.setGravity(Gravity.CENTER);
        ImageView voiceImageView = new ImageView(AppController.getInstance());
        // Own messages use the right-facing icon and others the left one; the background must be
        // an AnimationDrawable, or the cast below throws ClassCastException.
        voiceImageView.setBackgroundResource(message.isSelf()?R.drawable.right_voice:R.drawable.left_voice);
        final AnimationDrawable drawable =  (AnimationDrawable) voiceImageView.getBackground();
        TextView timeText = new TextView(AppController.getInstance());
        timeText.setTextSize(2, 14);
        timeText.setSingleLine(true);
        timeText.setTextColor(AppController.getInstance().getResources().getColor(isSelf()? R.color.white:R.color.black));
        long duration = ((TIMSoundElem)message.getElement(0)).getDuration();
        timeText.setText(String.valueOf(duration)+"\"");
        int childHeight = CommonUtils.dp2px(activity, 18);
        int childWidth = CommonUtils.dp2px(activity, 14);
        LinearLayout.LayoutParams timeLayoutparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams voiceLayoutparams = new LinearLayout.LayoutParams(
                childWidth,childHeight
        );
        RelativeLayout.LayoutParams relativeParams;
        // Up to 60 the width grows linearly with the duration, plus a fixed 120 px. Example: with
        // a 1080 px screen and a duration of 30, the scale is 0.5 and 0.5 times 540 is 270, so the
        // width is 390. Above 60 the width is half the screen.
        if (duration <= 60){
            float scale = duration/60.0f;
            int width = (int) (scale*(CommonUtils.getScreenWidth(activity)/2));
            relativeParams = new RelativeLayout.LayoutParams(
                    width+120
                    , RelativeLayout.LayoutParams.WRAP_CONTENT);
        }else{
            relativeParams = new RelativeLayout.LayoutParams(
                    CommonUtils.getScreenWidth(activity)/2
                    , RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        timeLayout.setLayoutParams(relativeParams);

        // Own messages show the label and then the icon, others the icon and then the label, with
        // a 10 px gap between them either way.
        if (message.isSelf()){
            timeLayout.addView(timeText);
            voiceLayoutparams.setMargins(10,0,0,0);
            voiceImageView.setLayoutParams(voiceLayoutparams);
            timeLayout.addView(voiceImageView);
        }else{
            voiceImageView.setLayoutParams(voiceLayoutparams);
            timeLayout.addView(voiceImageView);
            timeLayoutparams.setMargins(10,0,0,0);
            timeText.setLayoutParams(timeLayoutparams);
            timeLayout.addView(timeText);
        }
        // Old bubble content is removed before the new layout is added.
        clearView(viewHolder);
        getBubbleView(false, viewHolder).addView(timeLayout);
        // The listener captures this message's drawable, so each bind animates the icon that
        // belongs to this bubble.
        getBubbleView(false, viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio(drawable);
            }
        });
        showStatus(viewHolder);
    }

    @Override
    public String getSummary(){
        return AppController.getInstance().getString(R.string.summary_voice);
    }

    /**
     * The sound is fetched asynchronously; on error nothing is played or animated.
     */
    private void playAudio(final AnimationDrawable animationDrawable){
        TIMSoundElem e = (TIMSoundElem) message.getElement(0);
        e.getSound(new TIMValueCallBack<byte []>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(byte[] data) {
                try {
                    // The bytes are written to a temporary file because the player takes a
                    // FileInputStream.
                    File file = FileUtil.getTempFile(FileUtil.FileType.AUDIO);
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(data);
                    fos.close();
                    FileInputStream inputStream = new FileInputStream(file);
                    MediaUtil.getInstance().play(inputStream);
                    animationDrawable.start();
                    // Registered after playback starts; onStop stops the animation and returns the
                    // icon to its first frame.
                    MediaUtil.getInstance().setEventListener(new MediaUtil.EventListener() {
                        @Override
                        public void onStop() {
                            animationDrawable.stop();
                            animationDrawable.selectDrawable(0);
                        }
                    });
                } catch (IOException e) {
                }
            }
        });
    }
}
