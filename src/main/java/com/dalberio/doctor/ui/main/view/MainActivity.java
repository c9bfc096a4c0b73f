/*
 * Hosts the doctor app's main screen: a ViewPager with three fragments (message, workbench,
 * personal) tied to a TabLayout whose tabs have a custom icon and text. initView() builds the
 * fragments, the adapter and the tabs. It then starts message loading through TXHelper, asks
 * MainPresenter to init and to check for an upgrade, and opens the workbench page. The presenter
 * reports the check through onUpdateChecked(), which shows an update dialog when the server's
 * version code is higher than the installed one.
 */
package com.dalberio.doctor.ui.main.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dalberio.doctor.R;
import com.dalberio.doctor.model.bean.CheckUpdateBean;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.base.MvpBaseActivity;
import com.dalberio.doctor.ui.main.presenter.MainPresenter;
import com.dalberio.doctor.utils.CommonUtils;
import com.dalberio.doctor.videocall.presenter.TXHelper;
import com.dalberio.doctor.widget.CheckUpdateDialog;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends MvpBaseActivity {
  private static final String TAG = MainActivity.class.getSimpleName();

  //-----------view-----------
  @BindView(R.id.tabLayout)
  TabLayout tabLayout;
  @BindView(R.id.vp_main)
  ViewPager vpMain;

  //-----------data-----------
  private List<Fragment> fragments;

  private MainPagerAdapter pagerAdapter;
  private long lastBackTime = 0;

  @Override
  protected int getContentViewId() {
    return R.layout.activity_main;
  }

  @Override
  protected BasePresenter createPresenter() {
    return newPresenter();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @Override
  protected void initView() {
    // The order of this list sets both the page order and the tab order. Index 1 must stay the
    // workbench, because the tab listener and setCurrentItem(1) rely on it.
    fragments = new ArrayList<>();
    final MessageFrg messageFrg = new MessageFrg();
    final WorkbenchFrg workbenchFrg = new WorkbenchFrg();
    PersonalFrg personalFrg = new PersonalFrg();

    fragments.add(messageFrg);
    fragments.add(workbenchFrg);
    fragments.add(personalFrg);

    // With three pages and a limit of 3, every page stays alive once created, so switching tabs
    // does not recreate the fragments.
    vpMain.setOffscreenPageLimit(3);
    pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
    vpMain.setAdapter(pagerAdapter);
    // setupWithViewPager creates one tab per adapter page, so the loop below sees three tabs.
    tabLayout.setupWithViewPager(vpMain);

    //set tab icon and tab text
    String[] tabText = new String[]{getString(R.string.tab_message), getString(R.string.tab_workbench), getString(R.string.tab_personal)};
    // Index i picks both the drawable in the switch and tabText[i]. A fourth page would get a null
    // drawable and an out-of-range text lookup.
    for (int i = 0; i < tabLayout.getTabCount(); i++) {
      TabLayout.Tab tab = tabLayout.getTabAt(i);
      Drawable tabDrawable = null;
      switch (i) {
        case 0://message tab
          tabDrawable = getResources().getDrawable(R.drawable.tab_video_selector);
          break;
        case 1://workbench tab
          tabDrawable = getResources().getDrawable(R.drawable.tab_chat_selector);
          break;
        case 2://personal info tab
          tabDrawable = getResources().getDrawable(R.drawable.tab_personal_selector);
          break;
      }
      //get custom tab layout view
      View tabView = LayoutInflater.from(mAct).inflate(R.layout.tab_custom, null, false);
      ImageView tabIV = tabView.findViewById(R.id.img_tab);
      TextView tabTV = tabView.findViewById(R.id.tv_tab);
      tabIV.setImageDrawable(tabDrawable);
      tabTV.setText(tabText[i]);
      //set custom tab view
      tab.setCustomView(tabView);
    }

    //workbench fragment,refresh on tab selected change
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        // Only selecting the workbench tab calls refreshWorkbench(); tapping it again while
        // selected does not, since onTabReselected is empty.
        if (position == 1) {//refresh workbench fragment
          workbenchFrg.refreshWorkbench();
        }
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });

    //初始化消息内容
    TXHelper.getImMsg();
    ((MainPresenter) presenter).init();
    ((MainPresenter) presenter).checkUpgrade();
    // The screen opens on the workbench page rather than the first tab.
    vpMain.setCurrentItem(1);
  }

  protected MainPresenter newPresenter() {
    return new MainPresenter();
  }

  /**
   * Compares integer version codes: with a local code of 12 and a server code of 13 the dialog is
   * shown, while an equal or lower server code does nothing. A versionStatus of 2 makes the update
   * forced, and any other value leaves it optional. A NumberFormatException from any step is
   * printed, and no dialog is shown.
   */
  public void onUpdateChecked(CheckUpdateBean updateBean) {
    try {
      int localCode = CommonUtils.getVerCode(mAct);
      String localName = CommonUtils.getVerName(mAct);
      int serverCode = updateBean.getVersion();
      com.orhanobut.logger.Logger.t(TAG).d("当前版本>>" + localCode + "|线上版本>>" + serverCode);
      if (serverCode > localCode) {
        CheckUpdateDialog dialog = new CheckUpdateDialog(mAct, updateBean.getVersionUpgradeUrl(), updateBean.getVersionCode());
        dialog.setForceUpdate(updateBean.getVersionStatus() == 2 ? true : false);
        dialog.show();
      }
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
  }

  /**
   * Presenter errors are ignored on this screen.
   */
  public void onError(String msg) {

  }

  /**
   * Pages come straight from the fragments list, so the page count equals its size, which is three
   * after initView().
   */
  private class MainPagerAdapter extends FragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      return fragments.get(position);
    }

    @Override
    public int getCount() {
      return fragments.size();
    }
  }

}
