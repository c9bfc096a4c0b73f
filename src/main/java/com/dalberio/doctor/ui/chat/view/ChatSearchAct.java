/*
 * Chat room search screen whose behaviour is set by the type extra. Type 100, the default, waits
 * for a typed search and has no load-more. Every other type searches at once on open and loads
 * more pages on demand; 101 sends page and pageSize, while 103 does not page the request. Each
 * search shows a blocking loading dialog and goes through ChatSearchPresenter, which answers with
 * showResults or showError; both hide the dialog and end any load-more. A key passed in the intent
 * replaces the search field with a fixed label.
 */
package com.dalberio.doctor.ui.chat.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalberio.doctor.R;
import com.dalberio.doctor.adapter.ChatSearchAdapter;
import com.dalberio.doctor.model.bean.SearchRoomBean;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.base.MvpBaseActivity;
import com.dalberio.doctor.ui.chat.presenter.ChatSearchPresenter;
import com.dalberio.doctor.widget.CustomRefreshFooter;
import com.dalberio.doctor.widget.EmptyRecyclerView;
import com.dalberio.doctor.widget.LoadingDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ChatSearchAct extends MvpBaseActivity {
    @BindView(R.id.tv_key)
    TextView tvKey;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rv_search)
    EmptyRecyclerView rvSearch;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;
    /**
     * Backing list shared with the adapter; it stays null until initView runs, which showResults
     * checks.
     */
    private List<SearchRoomBean> results;
    /**
     * 1-based page sent by type 101; a typed search resets it to 1, load-more advances it and a
     * failed load hands it back.
     */
    private int page = 1;
    private final int pageSize = 10;
    private ChatSearchAdapter adapter;
    /**
     * Read once from the intent; defaults to 100 when the extra is absent.
     */
    private int searchType;
    /**
     * Key for load-more and the more links, taken from the intent or the last typed search.
     */
    private String key;
    private LoadingDialog loadingDialog;

    /**
     * The key and type become the extras that initView reads back.
     */
    public static void start(String key, int type, Context context) {
        Intent intent = new Intent(context, ChatSearchAct.class);
        intent.putExtra("key", key);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        return createSearchPresenter();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_chat_search;
    }

    protected ChatSearchPresenter createSearchPresenter() {
        return new ChatSearchPresenter();
    }

    @Override
    protected void initView() {
        results = new ArrayList<>();
        searchType = getIntent().getIntExtra("type", 100);
        key = getIntent().getStringExtra("key");
        adapter = new ChatSearchAdapter(mAct, results);
        LinearLayoutManager manager = new LinearLayoutManager(mAct);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSearch.setEmptyView(emptyView);
        rvSearch.setLayoutManager(manager);
        rvSearch.setAdapter(adapter);
        // With a key from the intent, the editable field is hidden and the key is shown as plain
        // text.
        if (!TextUtils.isEmpty(key)) {
            etSearch.setVisibility(View.GONE);
            tvKey.setVisibility(View.VISIBLE);
            tvKey.setText(key);
        }
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searches only on the IME search action with non-blank text, and returning true
                // consumes the action. The typed key becomes the screen's key for load-more and
                // the more links.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(key)) {
                        ChatSearchAct.this.key = key;
                        page = 1;
                        search(key);
                        return true;
                    }
                }
                return false;
            }
        });
        adapter.setOnItemClickListener(new ChatSearchAdapter.OnSearchItemClickListener() {
            @Override
            public void onMoreClick(boolean isCustomer) {
                Intent intent = new Intent(mAct, ChatSearchAct.class);
                // The "more" link opens a new search screen, using type 101 when true and 103 when
                // false, with the key of the shown results.
                intent.putExtra("type", isCustomer ? 101 : 103);
                intent.putExtra("key", key);
                startActivity(intent);
            }

            @Override
            public void onItemClick(SearchRoomBean chat, int position) {

            }
        });
        // Pull-to-refresh is off for every type; only load-more can be enabled.
        smartRefresh.setEnableRefresh(false);
        // Only types other than 100 get load-more and an immediate search on open. Each load-more
        // advances page, then searches with the key from the intent or the last typed search.
        if (searchType != 100) {
            smartRefresh.setEnableLoadMore(true);
            smartRefresh.setRefreshFooter(new CustomRefreshFooter(mAct));
            smartRefresh.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    ++page;
                    search(key);
                }
            });
            search(key);
        }
    }

    /**
     * Type 100 searches all rooms at once, 101 asks for one page of pageSize, and 103 calls
     * buildSearchResults with a null first argument and false.
     */
    private void search(String key) {
        showLoading();
        if (searchType == 100) {
            ((ChatSearchPresenter) presenter).searchRooms(key);
        } else if (searchType == 101) {
            ((ChatSearchPresenter) presenter).searchRoomsByPage(key, page, pageSize);
        } else if (searchType == 103) {
            ((ChatSearchPresenter) presenter).buildSearchResults(null, key, false);
        }
    }

    /**
     * addAll false replaces the shown results and true appends them: with 10 shown and a page of 4
     * arriving with addAll true, the list holds 14.
     */
    public void showResults(List<SearchRoomBean> beanList, boolean addAll) {
        hideLoading();
        if(results == null) {
            return;
        }
        if (!addAll) {
            results.clear();
        }
        smartRefresh.finishLoadMore();
        results.addAll(beanList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Only a load-more leaves page above 1, so a failed one gives its page back and the next
     * load-more asks for it again.
     */
    public void showError(String errorMsg) {
        hideLoading();
        smartRefresh.finishLoadMore();
        if (page > 1) {
            page--;
        }
    }

    @OnClick({R.id.tv_cancel})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            finish();
        }
    }

    /**
     * Keeps one dialog per screen, created on first use and not shown twice; the user cannot
     * dismiss it.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getInstance().prepare(mAct);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    /**
     * Does nothing if no dialog has been created yet.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
