/*
 * Member list screen for one chat room: initView reads roomId from the intent, sets up a vertical
 * RecyclerView over the members list and asks a ChatMemberPresenter to load that room. Results
 * arrive through showMembers, which refills the same list the adapter holds, so a refresh is
 * enough to show them.
 */
package com.dalberio.doctor.ui.chat.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.dalberio.doctor.R;
import com.dalberio.doctor.adapter.ChatMemberAdapter;
import com.dalberio.doctor.model.bean.ChatMemberBean;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.base.MvpBaseActivity;
import com.dalberio.doctor.ui.chat.presenter.ChatMemberPresenter;
import com.dalberio.doctor.widget.TopBarSwich.TopBarClickAdapter;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;

import java.util.ArrayList;
import java.util.List;

public class ChatMemberListAct extends MvpBaseActivity {
    private static final String TAG = "ChatMemberListAct";
    @BindView(R.id.top_bar)
    TopBarSwitch topBarSwitch;
    @BindView(R.id.rv_member_list)
    RecyclerView rvMemberList;
    private String roomId;
    private List<ChatMemberBean> members;
    private ChatMemberAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        return createMemberListPresenter();
    }

    /**
     * Protected factory that a subclass can override; initView casts the presenter to
     * ChatMemberPresenter.
     */
    protected ChatMemberPresenter createMemberListPresenter() {
        return new ChatMemberPresenter();
    }

    @Override
    protected void initView() {
        roomId = getIntent().getStringExtra("roomId");
        topBarSwitch.setTopBarClickListener(new TopBarClickAdapter() {
            @Override
            public void leftClick(View v) {
                finish();
            }

            @Override
            public void right2Click(View v) {

            }
        }).setText("成员列表");
        LinearLayoutManager manager = new LinearLayoutManager(mAct);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMemberList.setLayoutManager(manager);
        // Created before the adapter and before loading, because showMembers clears and refills
        // this same instance.
        members = new ArrayList<>();
        adapter = new ChatMemberAdapter(mAct, members);
        rvMemberList.setAdapter(adapter);
        ((ChatMemberPresenter) presenter).loadChatMembers(roomId);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_chat_member_list;
    }

    /**
     * Replaces rather than appends; an empty beanList leaves the screen empty.
     */
    public void showMembers(List<ChatMemberBean> beanList) {
        members.clear();
        members.addAll(beanList);
        adapter.notifyDataSetChanged();
    }

    public void showError(String errorMsg) {

    }
}
