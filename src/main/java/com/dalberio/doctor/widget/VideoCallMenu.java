/*
 * A call control bar that inflates two button groups, main and side, and shows them either as a
 * horizontal strip with a stretching spacer between them or as a vertical stack aligned right.
 * Toggle buttons keep their on/off state in their view tag, swap their icon on each click and pass
 * the new state to one MenuListener. Plain buttons only forward the click. The listener can be set
 * at any time, since every handler checks it for null first.
 */
package com.dalberio.doctor.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalberio.doctor.R;
import com.dalberio.doctor.utils.CommonUtils;

public class VideoCallMenu extends LinearLayout {
    private MenuListener listener;
    /**
     * Both groups are inflated once and reused, so switching layouts only detaches and re-adds
     * them and their handlers and tag states are kept.
     */
    private View mainMenuView, sideMenuView;
    /**
     * Kept as a field so showStopButton can reveal it later; its starting visibility comes from
     * the layout file.
     */
    private ImageView stopButton;

    public VideoCallMenu(Context context) {
        super(context);
        initMenu();
    }

    public VideoCallMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initMenu();
    }

    public VideoCallMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMenu();
    }

    private void initMenu() {

        setPadding(CommonUtils.dp2px(getContext(), 18.0F), 0, CommonUtils.dp2px(getContext(), 18.0F), 0);

        // Passing false returns the view without adding it, so initMenu can add both groups in its
        // own order at the end.
        mainMenuView = LayoutInflater.from(getContext()).inflate(R.layout.video_call_menu, this, false);
        sideMenuView = LayoutInflater.from(getContext()).inflate(R.layout.video_call_menu1, this, false);

        ImageView imgCamera = mainMenuView.findViewById(R.id.img_camera);
        ImageView imgSwitchCamera = mainMenuView.findViewById(R.id.img_switch_camera);
        ImageView imgMic = mainMenuView.findViewById(R.id.img_mic);
        ImageView imgScreenFull = sideMenuView.findViewById(R.id.img_screen_full);
        ImageView imgEnd = sideMenuView.findViewById(R.id.img_end);
        stopButton = sideMenuView.findViewById(R.id.img_stop);

        // A tag of true means on; the handlers cast the tag to boolean, so each toggle needs one
        // before its first click.
        imgCamera.setTag(true);
        imgSwitchCamera.setTag(true);
        imgMic.setTag(true);
        imgScreenFull.setTag(true);

        imgCamera.setOnClickListener(v -> {
            boolean status = (boolean) imgCamera.getTag();
            if (status) {
                imgCamera.setTag(false);
                imgCamera.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.camera_close));
            } else {
                imgCamera.setTag(true);
                imgCamera.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.camera_open));
            }
            // status holds the state before the click, so !status is the new state: a tag of true
            // shows camera_close and the listener gets false.
            if (listener != null) listener.openOrCloseCamera(!status);
        });

        imgSwitchCamera.setOnClickListener(v -> {
            if (listener != null) listener.switchCamera();
        });

        imgMic.setOnClickListener(v -> {
            boolean status = (boolean) imgMic.getTag();
            if (status) {
                imgMic.setTag(false);
                imgMic.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.mic_close));
            } else {
                imgMic.setTag(true);
                imgMic.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.mic_icon));
            }
            if (listener != null) listener.openOrCloseMic(!status);
        });

        imgScreenFull.setOnClickListener(v -> {
            boolean status = (boolean) imgScreenFull.getTag();
            // A tag of true means the horizontal layout is showing; clicking then stacks main
            // above side, aligned right, and the listener gets false.
            if (status) {
                imgScreenFull.setTag(false);
                setGravity(Gravity.RIGHT);
                removeAllViews();
                setOrientation(LinearLayout.VERTICAL);
                addView(mainMenuView);
                addView(sideMenuView);
            } else {
                imgScreenFull.setTag(true);
                removeAllViews();
                setOrientation(LinearLayout.HORIZONTAL);
                View view = new View(getContext());
                // A zero-size child with weight 1 takes all spare width, which pushes the side
                // group left and the main group right.
                LayoutParams layoutParams = new LayoutParams(0, 0);
                layoutParams.weight = 1;
                view.setLayoutParams(layoutParams);
                addView(sideMenuView);
                addView(view);
                addView(mainMenuView);
            }
            if (listener != null) listener.imgScreenFull(!status);
        });

        imgEnd.setOnClickListener(v -> {
            if (listener != null) listener.endVideo();
        });

        stopButton.setOnClickListener(v -> {
            if (listener != null) listener.stopVideo();
        });

        // The starting layout is the same as the one the false branch of the full-screen toggle
        // rebuilds, which matches that button's starting tag of true.
        setOrientation(LinearLayout.HORIZONTAL);
        View view = new View(getContext());
        LayoutParams layoutParams = new LayoutParams(0, 0);
        layoutParams.weight = 1;
        view.setLayoutParams(layoutParams);
        addView(sideMenuView);
        addView(view);
        addView(mainMenuView);
    }

    /**
     * 显示停诊按钮
     */
    public void showStopButton() {
        if (stopButton != null) {
            stopButton.setVisibility(VISIBLE);
        }
    }

    public void setMenuListener(MenuListener listener) {
        this.listener = listener;
    }

    /**
     * Each boolean argument is the state after the click, and each callback is called once per
     * click.
     */
    public interface MenuListener {
        void openOrCloseCamera(boolean open);

        void switchCamera();

        void openOrCloseMic(boolean open);

        void imgScreenFull(boolean open);

        void endVideo();

        void stopVideo();
    }
}
