/*
 * Screen that shows one service member's details. initView reads the member id and type from the
 * launching intent, sets up the top bar and asks the presenter to load that member. showMemberInfo
 * then fills the avatar and text views from a ServiceMemberBean. initView casts the inherited
 * presenter field to MemberDetailPresenter, which holds when createPresenter returns the object
 * built by createMemberDetailPresenter.
 */
package com.dalberio.doctor.ui.chat.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dalberio.doctor.AppController;
import com.dalberio.doctor.R;
import com.dalberio.doctor.model.bean.ServiceMemberBean;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.base.MvpBaseActivity;
import com.dalberio.doctor.ui.chat.presenter.MemberDetailPresenter;
import com.dalberio.doctor.utils.GlideApp;
import com.dalberio.doctor.widget.TopBarSwich.TopBarClickAdapter;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;

/**
 * @Description: 成员详情页
 */
public class MemberDetailAct extends MvpBaseActivity {

    private static final String TAG = "MemberDetailAct";

    @BindView(R.id.top_bar)
    TopBarSwitch topBarSwitch;
    @BindView(R.id.img_user)
    ImageView imgUser;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tv_profession)
    TextView tvProfession;
    @BindView(R.id.tv_summary)
    TextView tvSummary;

    private String userId;
    private String memberType;

    @Override
    protected int getContentViewId() {
        return R.layout.act_member_detail;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createMemberDetailPresenter();
    }

    /**
     * This is a separate overridable factory. An override must still return a
     * MemberDetailPresenter, or the cast in initView throws.
     */
    protected MemberDetailPresenter createMemberDetailPresenter() {
        return new MemberDetailPresenter();
    }


    @Override
    protected void initView() {
        // Both extras are null when the intent lacks them, and they are passed to the load call
        // unchanged.
        userId = getIntent().getStringExtra("uid");
        memberType = getIntent().getStringExtra("type");
        // The left button closes the screen, and the second right button has no action. setText is
        // chained on the value the listener setter returns.
        topBarSwitch.setTopBarClickListener(new TopBarClickAdapter() {
            @Override
            public void leftClick(View v) {
                finish();
            }
            @Override
            public void right2Click(View v) {
            }
        }).setText("医师");
        ((MemberDetailPresenter) presenter).loadMemberDetail(userId, memberType);
    }

    /**
     * @Description: 展示成员信息
     */
    public void showMemberInfo(ServiceMemberBean memberInfo) {
        // The default user drawable is shown while the icon loads and again if the load fails. The
        // image is center-cropped into the avatar view.
        GlideApp.with(AppController.getInstance()).asBitmap()
                .load(memberInfo.getServerIcon())
                .placeholder(R.drawable.user_default)
                .error(R.drawable.user_default)
                .centerCrop()
                .into(imgUser);
        tvName.setText(memberInfo.getServerName());
        tvSummary.setText(memberInfo.getServerBrief());
        tvProfession.setText(memberInfo.getServerSkill());
        tvPosition.setText(memberInfo.getChannel());
        // Only a profession value of 0 gives the first title, and every other value, such as 1 or
        // 2, shows the second.
        tvDes.setText(memberInfo.getServerProfession() == 0 ? "副主任医师" : "主任医师");
    }

    public void showError(String msg) {

    }

}
