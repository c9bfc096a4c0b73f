/*
 * Read-only screen that shows the name, user and phone values passed in by the caller. start packs
 * the three strings into the launching Intent under fixed keys. initView reads them back under the
 * same keys into the text views, and the top-bar back button closes the screen.
 */
package com.dalberio.doctor.ui.personal.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dalberio.doctor.R;
import com.dalberio.doctor.ui.base.BaseActivity;
import com.dalberio.doctor.widget.TopBarSwich.TopBarClickAdapter;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;

public class PersonalInfoAct extends BaseActivity {
    @BindView(R.id.top_bar)
    TopBarSwitch topBarSwitch;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @Override
    protected int getContentViewId() {
        return R.layout.act_personal_info;
    }

    @Override
    protected void initView() {
        topBarSwitch.setTopBarClickListener(new TopBarClickAdapter() {
            @Override
            public void leftClick(View mLeftBtn) {
                finish();
            }
        }).setText("个人信息");
        // These keys must match the ones written in start. A missing extra gives null, which
        // setText shows as empty text.
        tvName.setText(getIntent().getStringExtra("name"));
        tvUser.setText(getIntent().getStringExtra("user"));
        tvPhone.setText(getIntent().getStringExtra("phone"));
    }

    public static void start(String name, String user, String phone, Context context) {
        Intent intent = new Intent(context, PersonalInfoAct.class);
        intent.putExtra("name", name);
        intent.putExtra("user", user);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }
}
