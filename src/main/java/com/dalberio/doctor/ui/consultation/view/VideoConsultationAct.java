/*
 * Screen with two tabs of consultation bookings for one type, 1001 giving the video title and any
 * other value the phone title. initView() builds one VideoConsultationFrg per tab, with status
 * keys "2" and "1", and serves them from a FragmentPagerAdapter bound to the tab layout. Activity
 * results are passed on to both fragments.
 */
package com.dalberio.doctor.ui.consultation.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.dalberio.doctor.R;
import com.dalberio.doctor.ui.base.BaseActivity;
import com.dalberio.doctor.widget.CustomTabLayout;
import com.dalberio.doctor.widget.TopBarSwich.TopBarClickAdapter;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;

import java.util.ArrayList;
import java.util.List;

public class VideoConsultationAct extends BaseActivity {
    private final String TAG = VideoConsultationAct.class.getSimpleName();
    @BindView(R.id.top_bar)
    TopBarSwitch topBarSwitch;
    @BindView(R.id.CustomTabLayout)
    CustomTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Built in initView(); onActivityResult iterates it, so it must not be reached before initView
     * has run.
     */
    private List<Fragment> fragments;

    @Override
    protected int getContentViewId() {
        return R.layout.act_video_consultation;
    }

    @Override
    protected void initView() {
        // Missing extra falls back to 1001, which picks the video title below and is passed to
        // both fragments.
        int type = getIntent().getIntExtra("type", 1001);
        topBarSwitch.setTopBarClickListener(new TopBarClickAdapter() {
            @Override
            public void leftClick(View view) {
                finish();
            }
        }).setText(type == 1001 ? "视频咨询" : "电话咨询");
        // Tab labels are in the same order as the fragments added below, so tab 0 shows key "2"
        // and tab 1 key "1".
        tabLayout.setTabs(new String[]{"预约成功", "完成"}, viewPager);
        fragments = new ArrayList<>();
        // Each page gets the screen's type plus its own status key through newInstance arguments.
        fragments.add(VideoConsultationFrg.newInstance(type, "2"));
        fragments.add(VideoConsultationFrg.newInstance(type, "1"));
        // The adapter returns the prebuilt instances instead of creating new ones, so
        // getItem(position) always maps to the same fragment as the list.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both fragments whatever started it; each fragment filters on the
        // request code itself.
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Writes the "type" extra that initView reads; a caller that wants the default video title can
     * pass 1001.
     */
    public static void start(int type, Context context) {
        Intent intent = new Intent(context, VideoConsultationAct.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
