/*
 * Shows one card row per message category in a vertical container. A presenter loads the
 * categories when the view is set up and hands them back through showMessages. Each row gets an
 * icon chosen from the category type, the category name, an unread dot, and a click that opens
 * MyMessageListAct for that category. showError has an empty body, so a failed load leaves the
 * container as it was.
 */
package com.dalberio.doctor.ui.main.view;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalberio.doctor.R;
import com.dalberio.doctor.model.bean.MyMsgType;
import com.dalberio.doctor.ui.base.BaseFragment;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.main.presenter.MessagePresenter;
import com.dalberio.doctor.utils.CommonUtils;
import com.dalberio.doctor.widget.TopBarSwich.TopBarClickAdapter;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;

import java.util.List;

public class MessageFrg extends BaseFragment {
    @BindView(R.id.top_bar)
    TopBarSwitch topBarSwitch;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;

    @Override
    protected BasePresenter createPresenter() {
        // The presenter comes from an overridable factory; initView and its callers cast presenter
        // to MessagePresenter, so an override must return that type.
        return createMessagePresenter();
    }

    protected MessagePresenter createMessagePresenter() {
        return new MessagePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_message;
    }

    @Override
    protected void initView() {
        topBarSwitch.setTopBarClickListener(new TopBarClickAdapter() {

            @Override
            public void leftClick(View view) {
            }
        }).setText("消息");
        // The left button is hidden, and its empty leftClick handler makes any tap on it do
        // nothing.
        topBarSwitch.setLeftBtnVisible(false);
        ((MessagePresenter) presenter).loadMessageCategories();
    }

    /**
     * Rows are appended after any already in llRoot, in list order; nothing here removes earlier
     * rows, so each call adds to what is shown.
     */
    public void showMessages(List<MyMsgType> list) {
        for (MyMsgType myMsgType : list) {
            View messageView = LayoutInflater.from(activity).inflate(R.layout.item_my_message, null, false);
            // Each row is full width and 80dp tall, with 20dp side margins, a 10dp top gap and no
            // bottom gap, all converted to pixels for the screen density.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(activity, 80f));
            layoutParams.setMargins(CommonUtils.dp2px(activity, 20f), CommonUtils.dp2px(activity, 10f), CommonUtils.dp2px(activity, 20f), 0);
            messageView.setLayoutParams(layoutParams);
            CommonUtils.setViewShadow(messageView, activity);
            ImageView imgIcon = messageView.findViewById(R.id.img_icon);
            TextView tvTitle = messageView.findViewById(R.id.tv_title);
            View point = messageView.findViewById(R.id.view_point);
            // The dot is set before the null-name check, so it shows only when getIsRead() returns
            // 2, even on a row that is skipped next.
            point.setVisibility((myMsgType.getIsRead() == 2) ? View.VISIBLE : View.GONE);
            // A category with no name is never added to llRoot and gets no click handler.
            if (myMsgType.getMsgName() == null) {
                continue;
            }
            // Type "1" maps to index 0 and the service icon, and "2" maps to index 1 and the
            // system icon; any other type leaves -1, so the service icon stays as the default.
            int typeIndex = -1;
            switch (myMsgType.getMsgType()) {
                case "2":
                    typeIndex = 1;
                    break;
                case "1":
                    typeIndex = 0;
                    break;
            }
            int resId = R.drawable.service_msg_icon;
            switch (typeIndex) {
                case 0:
                    resId = R.drawable.service_msg_icon;
                    break;
                case 1:
                    resId = R.drawable.system_msg_icon;
                    break;
            }
            imgIcon.setImageDrawable(ContextCompat.getDrawable(activity, resId));
            tvTitle.setText(myMsgType.getMsgName());
            // The click passes the name as the list title and the type parsed as an int, so type
            // "2" opens MyMessageListAct with msgType 2.
            messageView.setOnClickListener(v -> {
                MyMessageListAct.start(myMsgType.getMsgName(),Integer.parseInt(myMsgType.getMsgType()),activity);
            });
            llRoot.addView(messageView);
        }
    }

    public void showError(String msg) {

    }
}
