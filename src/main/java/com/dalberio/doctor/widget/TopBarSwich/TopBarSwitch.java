/*
 * Builds the whole bar in the constructor: a left and a right LinearLayout, the title between
 * them, and four slot layouts that each hold an icon and a text. Each slot is kept in items as a
 * map under the keys "layout", "icon" and "text". Its index, 0 to 3, is the slot order that
 * onSlotClick, setItemsVisibility and setLeftBtnVisible use. Slot clicks and double taps on the
 * title go to the single TopBarClickListener, and nothing is reported until one is set.
 */
package com.dalberio.doctor.widget.TopBarSwich;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalberio.doctor.R;
import com.dalberio.doctor.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The title bar: four button slots (left, left2, right, right2) around a centred title.
 */
public class TopBarSwitch extends RelativeLayout {

    private final TextView titleView;
    /**
     * Always four entries once the constructor has run: indexes 0 and 1 live in the left
     * container, 2 and 3 in the right.
     */
    private final List<Map<String, View>> items = new ArrayList<>();
    private TopBarClickListener listener;

    public TopBarSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 44 dp in pixels, used as the height of each bar part and as the minimum width of each
        // slot.
        int size = CommonUtils.dp2px(context, 44);
        LinearLayout left = new LinearLayout(context);
        LinearLayout right = new LinearLayout(context);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(left, leftParams);
        addView(right, rightParams);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(getResources().getColor(R.color.black));
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);
        for (int i = 0; i < 4; i++) {
            LinearLayout item = new LinearLayout(context);
            item.setGravity(Gravity.CENTER);
            item.setMinimumWidth(size);
            ImageView icon = new ImageView(context);
            TextView text = new TextView(context);
            item.addView(icon);
            item.addView(text);
            (i < 2 ? left : right).addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, size));
            // Copied into a final local so that each anonymous listener keeps its own index.
            final int slot = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSlotClick(slot, v);
                }
            });
            Map<String, View> map = new HashMap<>();
            map.put("layout", item);
            map.put("icon", icon);
            map.put("text", text);
            items.add(map);
        }
        ((ImageView) items.get(0).get("icon")).setImageResource(R.drawable.top_bar_back);
        // right sits before right2 at the right edge
        right.removeAllViews();
        right.addView(items.get(2).get("layout"));
        right.addView(items.get(3).get("layout"));
        // Only slot 0 shows at first; callers change this with setItemsVisibility.
        setItemsVisibility(new int[]{1, 0, 0, 0});
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.topDoubleClick(TopBarSwitch.this);
                }
                return true;
            }
        });
        // Every touch on the title goes through the detector, and a double tap reports
        // topDoubleClick with the whole bar as argument.
        titleView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }

    /**
     * Maps a slot index to a listener method; the default branch covers slot 3, the only other
     * index the constructor creates.
     */
    private void onSlotClick(int slot, View v) {
        if (listener == null) {
            return;
        }
        switch (slot) {
            case 0:
                listener.leftClick(v);
                break;
            case 1:
                listener.left2Click(v);
                break;
            case 2:
                listener.rightClick(v);
                break;
            default:
                listener.right2Click(v);
                break;
        }
    }

    /**
     * @return the title view
     */
    public TextView setTopBarClickListener(TopBarClickListener listener) {
        // Returns the title view so the caller can set its text in the same statement.
        this.listener = listener;
        return titleView;
    }

    /**
     * @param visibility 1 shows, 0 hides the slots left, left2, right, right2
     * @return the views ("layout", "icon", "text") of the shown slots, in that order
     */
    public List<Map<String, View>> setItemsVisibility(int[] visibility) {
        List<Map<String, View>> shown = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            // Slots past the array's length are hidden: {1, 1} shows left and left2 and hides both
            // right slots.
            boolean show = i < visibility.length && visibility[i] == 1;
            items.get(i).get("layout").setVisibility(show ? VISIBLE : GONE);
            if (show) {
                shown.add(items.get(i));
            }
        }
        // The returned maps are the ones held in items, so changing their views changes the bar
        // itself.
        return shown;
    }

    public void setLeftBtnVisible(boolean visible) {
        // Acts like setItemsVisibility on slot 0 alone and leaves the other three slots untouched.
        items.get(0).get("layout").setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Takes a colour int rather than a Drawable and passes it to setBackgroundColor.
     */
    public void setBackground(int color) {
        setBackgroundColor(color);
    }
}
