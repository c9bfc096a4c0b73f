/*
 * Callback contract for a top bar's taps, each given the View: left, left2, right, right2 and
 * topDoubleClick.
 */
package com.dalberio.doctor.widget.TopBarSwich;

import android.view.View;

/**
 * @description 顶部控件点击事件
 */
public interface TopBarClickListener {
    public void leftClick(View v);

    public void left2Click(View v);

    public void rightClick(View v);

    public void right2Click(View v);

    public void topDoubleClick(View v);
}
