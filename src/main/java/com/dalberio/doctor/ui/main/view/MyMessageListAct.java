/*
 * Shows one category's messages as a paged, pull-to-refresh list. start() packs the title and type
 * into the Intent that initView reads. initView asks the presenter for page 1, a refresh resets to
 * page 1, and a load-more moves to the next page; each request passes the page, size and type as
 * strings. The presenter replies through showMessages, which replaces or extends messageList, or
 * through showError, which stops the spinners and undoes a load-more's page step.
 */
package com.dalberio.doctor.ui.main.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.dalberio.doctor.R;
import com.dalberio.doctor.adapter.MyMsgAdapter;
import com.dalberio.doctor.model.bean.MyMsgBean;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.base.MvpBaseActivity;
import com.dalberio.doctor.ui.main.presenter.MyMessageListPresenter;
import com.dalberio.doctor.widget.EmptyRecyclerView;
import com.dalberio.doctor.widget.TopBarSwich.TopBarClickAdapter;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyMessageListAct extends MvpBaseActivity {
    @BindView(R.id.top_bar)
    TopBarSwitch topBarSwitch;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.recycler_view)
    EmptyRecyclerView recyclerView;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefreshLayout;
    private List<MyMsgBean> messageList;
    private MyMsgAdapter adapter;
    /**
     * The 1-based number of the last page requested; the page size stays at 10.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private int msgType;

    @Override
    protected BasePresenter createPresenter() {
        return createMyMessagePresenter();
    }

    /**
     * The extra keys used here must match the ones read in initView.
     */
    public static void start(String title, int msgType, Context context) {
        Intent intent = new Intent(context, MyMessageListAct.class);
        intent.putExtra("title", title);
        intent.putExtra("msgType", msgType);
        context.startActivity(intent);
    }

    protected MyMessageListPresenter createMyMessagePresenter() {
        return new MyMessageListPresenter();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_my_message_list;
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");
        // Without a msgType extra, the list loads type 1.
        msgType = getIntent().getIntExtra("msgType", 1);
        topBarSwitch.setTopBarClickListener(new TopBarClickAdapter() {
            @Override
            public void leftClick(View view) {
                finish();
            }

            @Override
            public void right2Click(View view) {
                super.right2Click(view);
            }
        }).setText(title);
        messageList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mAct);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // messageList is handed to the adapter here and later changed in place by showMessages,
        // which then notifies the adapter.
        adapter = new MyMsgAdapter(messageList,msgType,mAct);
        recyclerView.setEmptyView(llEmpty);
        recyclerView.setAdapter(adapter);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        // A refresh goes back to page 1 and passes true, so the reply replaces the list; after
        // paging to 3, for example, a pull shows page 1 only.
        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            pageIndex = 1;
            ((MyMessageListPresenter) presenter).loadRecords(String.valueOf(pageIndex), String.valueOf(pageSize), String.valueOf(msgType), true);
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // pageIndex is raised before the request, so the new value is the page asked for, and
            // false makes the reply append.
            pageIndex++;
            ((MyMessageListPresenter) presenter).loadRecords(String.valueOf(pageIndex), String.valueOf(pageSize), String.valueOf(msgType), false);
        });
        ((MyMessageListPresenter) presenter).loadRecords(String.valueOf(pageIndex), String.valueOf(pageSize), String.valueOf(msgType), true);
    }

    public void showMessages(List<MyMsgBean> list, boolean isClear) {
        // Both spinners are stopped whichever action started the load.
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
        // isClear is true for the first load and for a refresh, and false for a load-more, so only
        // a page 1 reply empties the list first.
        if (isClear) {
            messageList.clear();
        }
        messageList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Only a load-more leaves pageIndex above 1, so a failed one gives its page back and the next
     * load-more asks for it again.
     */
    public void showError(String msg) {
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
        if (pageIndex > 1) {
            pageIndex--;
        }
    }
}
