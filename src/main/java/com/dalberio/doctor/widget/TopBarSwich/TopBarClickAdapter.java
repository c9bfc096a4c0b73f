/*
 * Subclasses must still implement leftClick, while the other callbacks default to doing nothing;
 * switchBtn and refreshPage are extra no-op hooks that TopBarClickListener does not declare.
 */
package com.dalberio.doctor.widget.TopBarSwich;

import android.view.View;

/**
 * @description 顶部控件点击事件适配器，除 leftClick 外均为空实现
 */
public abstract class TopBarClickAdapter implements TopBarClickListener {

    @Override
    public void left2Click(View v) {

    }

    @Override
    public void rightClick(View v) {

    }

    @Override
    public void right2Click(View v) {

    }

    @Override
    public void topDoubleClick(View v) {

    }

    public void switchBtn(View v, int state) {

    }

    public void refreshPage(int position) {

    }
}
