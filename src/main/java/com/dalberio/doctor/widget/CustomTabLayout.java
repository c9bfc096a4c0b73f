/*
 * Builds a tab strip above a 1dp separator and keeps its selection in step with a ViewPager.
 * Construction lays out an empty horizontal row and the separator. setTabs fills the row with one
 * inflated item per name and links selection both ways: tapping an item selects it and moves the
 * pager, and the pager's page-selected callback re-marks the item at that position. Selection
 * shows only through the selected state of each item's text and image.
 */
package com.dalberio.doctor.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.dalberio.doctor.R;
import com.dalberio.doctor.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomTabLayout extends LinearLayout {

    /**
     * Row that holds the tab items; the outer layout is vertical, so the separator sits under this
     * row.
     */
    private LinearLayout tabContainer;

    public CustomTabLayout(Context context) {
        super(context);
        initView();
    }

    public CustomTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Called by every constructor, so the row exists before setTabs. The row wraps its content
     * with a 10dp left margin, and the separator spans the full width.
     */
    private void initView() {
        Logger.t("customTab").d("initView>>>>>>");
        setOrientation(VERTICAL);

        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(CommonUtils.dp2px(getContext(), 10f), 0, 0, 0);
        tabContainer.setLayoutParams(layoutParams);
        View separator = new View(getContext());
        separator.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dp2px(getContext(), 1f)));
        separator.setBackgroundResource(R.color.main_separator_color);

        addView(tabContainer);
        addView(separator);
    }

    /**
     * Each call appends items and registers another page-change listener without removing earlier
     * ones. The first name starts selected, matching a pager on page 0. An empty array adds no
     * items but still registers the listener.
     */
    public void setTabs(String[] tabNames, ViewPager viewPager) {
        List<View> tabViews = new ArrayList<>();
        for (int i = 0; i < tabNames.length; i++) {
            final int index = i;
            String tabName = tabNames[i];
            // This layout is passed only to get layout params, since attachToRoot is false; the
            // item is added to the row, not to this view.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_device_tab_layout, this, false);
            TextView tvTab = view.findViewById(R.id.tv_tab);
            ImageView imgTab = view.findViewById(R.id.img_tab);
            if (i == 0) {
                tvTab.setSelected(true);
                imgTab.setSelected(true);
            }
            tvTab.setText(tabName);
            tabViews.add(view);
            // Selection is also set here, not just in onPageSelected, because the pager reports no
            // selection when the tapped page is already current.
            view.setOnClickListener(v -> {
                for (int j = 0; j < tabViews.size(); j++) {
                    View tabView = tabViews.get(j);
                    TextView tvTab1 = tabView.findViewById(R.id.tv_tab);
                    ImageView imgTab1 = tabView.findViewById(R.id.img_tab);
                    tvTab1.setSelected(j == index);
                    imgTab1.setSelected(j == index);
                }
                viewPager.setCurrentItem(index);
            });
            tabContainer.addView(view);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int j = 0; j < tabViews.size(); j++) {
                    View tabView = tabViews.get(j);
                    TextView tvTab1 = tabView.findViewById(R.id.tv_tab);
                    ImageView imgTab1 = tabView.findViewById(R.id.img_tab);
                    tvTab1.setSelected(j == position);
                    imgTab1.setSelected(j == position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
