// Stand-in for SmartRefreshLayout 1.x: constant.SpinnerStyle (ordinals match the srlClassicsSpinnerStyle attr).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
