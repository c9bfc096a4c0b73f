/*
 * Shows the user's group chats as a list that loads in pages, newest last message first. initView
 * wires the top bar, the adapter and load-more, then asks the presenter for the first page. The
 * relations list is handed to the adapter at construction, and each method here that changes it
 * then calls notifyDataSetChanged. mergeRelations folds a fetched page into that list and re-sorts
 * it, while addGroup appends one entry built from a TIM group cache record.
 */
package com.dalberio.doctor.ui.main.view;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.dalberio.doctor.R;
import com.dalberio.doctor.adapter.ChatListAdapter;
import com.dalberio.doctor.model.bean.ChatListBean;
import com.dalberio.doctor.model.chat.GroupInfo;
import com.dalberio.doctor.model.chat.ImageMessage;
import com.dalberio.doctor.model.chat.Message;
import com.dalberio.doctor.model.chat.MessageFactory;
import com.dalberio.doctor.model.chat.ProfileSummary;
import com.dalberio.doctor.model.chat.TextMessage;
import com.dalberio.doctor.model.chat.VoiceMessage;
import com.dalberio.doctor.model.room.ChatListRelation;
import com.dalberio.doctor.ui.base.MvpBaseActivity;
import com.dalberio.doctor.ui.chat.view.ChatActivity;
import com.dalberio.doctor.ui.chat.view.ChatSearchAct;
import com.dalberio.doctor.ui.main.presenter.ChatListPresenter;
import com.dalberio.doctor.widget.EmptyRecyclerView;
import com.dalberio.doctor.widget.TopBarSwich.TopBarClickAdapter;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChatListAct extends MvpBaseActivity<ChatListAct, ChatListPresenter> {
    private final String TAG = ChatListAct.class.getSimpleName();
    @BindView(R.id.top_bar)
    TopBarSwitch topBarSwitch;
    @BindView(R.id.rv_chat_list)
    EmptyRecyclerView rvChatList;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;

    private ChatListAdapter adapter;
    /**
     * Rows in display order; after mergeRelations they are sorted newest first by last message
     * time, and the size is the offset for the next page.
     */
    private List<ChatListRelation> relations;
    private int pageSize = 10;
    /**
     * Only read by the first load in initView, where it still holds the field default of 0.
     */
    private int startIndex;     // 列表数据开始索引
    private List<ProfileSummary> publicGroups;

    @Override
    protected int getContentViewId() {
        return R.layout.frg_chat_list;
    }

    @Override
    protected ChatListPresenter createPresenter() {
        return createChatListPresenter();
    }

    /**
     * Factory that createPresenter delegates to; a subclass can override it to supply another
     * presenter.
     */
    protected ChatListPresenter createChatListPresenter() {
        return new ChatListPresenter();
    }

    @Override
    protected void initView() {
        // The presenter is set up before the first loadChatList call at the end of this method.
        presenter.init();
        relations = new ArrayList<>();
        publicGroups = GroupInfo.getInstance().getGroupListByType("Public");
        adapter = new ChatListAdapter(mAct, relations);

        topBarSwitch.setTopBarClickListener(new TopBarClickAdapter() {
                    @Override
                    public void leftClick(View v) {
                        finish();
                    }

                    @Override
                    public void rightClick(View v) {
                        ChatSearchAct.start("", 100, mAct);
                    }
                })
                .setText("在线咨询");
        // The cast assumes the "icon" value of entry 1 of the returned list is an ImageView; any
        // other view throws ClassCastException here.
        ImageView imgRight = (ImageView) topBarSwitch.setItemsVisibility(new int[]{1,0,1,0}).get(1).get("icon");
        imgRight.setImageDrawable(ContextCompat.getDrawable(mAct, R.drawable.search_icon));

        // The unread count is cleared on the local bean and through the presenter before the chat
        // opens, so the badge is already zero when the user returns.
        adapter.setOnItemClickListener((bean, position) -> {
            // 点击进群清空红点
            relations.get(position).getChatListBean().setUnReadNum(0);
            presenter.updateUnReadNum(0, bean.getGroupId());
            ChatActivity.start(mAct, bean.getGroupId(), bean.getGroupName(), TIMConversationType.Group);

        });
        // Only load-more is enabled; its offset is the number of rows already held, so with 10
        // rows the next request starts at 10 and asks for 10 more.
        smartRefresh.setEnableRefresh(false);
        smartRefresh.setEnableLoadMore(true);
        smartRefresh.setOnLoadMoreListener(refreshLayout -> {
           presenter.loadChatList(relations.size(), pageSize);
        });

        LinearLayoutManager manager = new LinearLayoutManager(mAct);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvChatList.setLayoutManager(manager);
        rvChatList.setEmptyView(emptyView);
        rvChatList.setAdapter(adapter);

        // First page, from offset 0.
        presenter.loadChatList(startIndex, pageSize);
    }

    public void deleteGroup(String groupId) {
        com.orhanobut.logger.Logger.t(TAG).d("delGroup>>>>" + groupId);
    }

    /**
     * Builds a row from a group cache record and appends it at the end, without sorting and
     * without checking for an existing row with the same group.
     */
    public void addGroup(TIMGroupCacheInfo groupDetailInfo) {
        com.orhanobut.logger.Logger.t(TAG).d("addGroup>>>>" + groupDetailInfo);
        TIMGroupDetailInfo info = groupDetailInfo.getGroupInfo();
        TIMMessage lastMsg = info.getLastMsg(); //获取最后的消息，
        ChatListRelation relation = new ChatListRelation();
        ChatListBean chatListBean = new ChatListBean();
        chatListBean.setGroupId(info.getGroupId());
        // The 1000L literal keeps the product in long arithmetic; a value such as 1,600,000,000
        // times an int 1000 would overflow int.
        chatListBean.setLastMsgTime(info.getLastMsgTime() * 1000L);
        // The preview text is picked by message type: fixed labels for voice, image and other
        // types, and for text the rendered elements.
        Message message = MessageFactory.getMessage(lastMsg);
        String messageStr = "";
        if (message instanceof VoiceMessage) {
            messageStr = "[语音]";
        } else if (message instanceof ImageMessage) {
            messageStr = "[图片]";
        } else if (message instanceof TextMessage) {
            // Every element of the last message, not only the text ones, is passed to
            // TextMessage.getString; when none is of type Text, a space is put in front of the
            // result.
            List<TIMElem> elemList = new ArrayList<>();
            boolean hasText = false;
            for (int i = 0; i < lastMsg.getElementCount(); i++) {
                elemList.add(lastMsg.getElement(i));
                if (lastMsg.getElement(i).getType() == TIMElemType.Text) {
                    hasText = true;
                }
            }
            SpannableStringBuilder spannableStringBuilder = TextMessage.getString(elemList, mAct);
            if (!hasText) {
                spannableStringBuilder.insert(0, " ");
            }
            messageStr = spannableStringBuilder.toString();
        } else {
            messageStr = "[其他]";
        }
        chatListBean.setLastMsg(messageStr);
        relation.setChatListBean(chatListBean);
        relations.add(relation);
        adapter.notifyDataSetChanged();
    }

    public void updateGroup(TIMGroupCacheInfo groupDetailInfo) {
        com.orhanobut.logger.Logger.t(TAG).d("updateGroup>>>>" + groupDetailInfo);
        deleteGroup(groupDetailInfo.getGroupInfo().getGroupId());
        addGroup(groupDetailInfo);
    }

    /**
     * Merges a fetched page: rows not yet in the list are refreshed through the presenter, flagged
     * and appended, while rows already present (by ChatListRelation.equals, as contains and
     * indexOf use it) keep their old bean and take five fields from the new one.
     */
    public void mergeRelations(List<ChatListRelation> mergeRelations) {
        // Stops the load-more indicator first, so it ends even when the page is empty or the loop
        // below fails.
        smartRefresh.finishLoadMore();
        try {
            for (ChatListRelation mergeRelation : mergeRelations) {
                if (!relations.contains(mergeRelation)) {
                    presenter.refreshGroupInfo(mergeRelation.getChatListBean(), adapter);
                    mergeRelation.getChatListBean().setHasRefresh(true);
                    relations.add(mergeRelation);
                } else {
                    // The old bean object is updated in place rather than replaced, so the
                    // adapter's entry stays the same object.
                    ChatListBean oldBean = relations.get(relations.indexOf(mergeRelation)).getChatListBean();
                    oldBean.setLastMsg(mergeRelation.getChatListBean().getLastMsg());
                    oldBean.setLastMsgTime(mergeRelation.getChatListBean().getLastMsgTime());
                    oldBean.setGroupIcon(mergeRelation.getChatListBean().getGroupIcon());
                    oldBean.setGroupName(mergeRelation.getChatListBean().getGroupName());
                    oldBean.setUnReadNum(mergeRelation.getChatListBean().getUnReadNum());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 按最后消息时间倒序
        Collections.sort(relations, new Comparator<ChatListRelation>() {
            @Override
            public int compare(ChatListRelation o1, ChatListRelation o2) {
                long o1Time = o1.getChatListBean().getLastMsgTime();
                long o2Time = o2.getChatListBean().getLastMsgTime();
                // Arguments are reversed for descending order: times 5000 and 9000 sort as 9000
                // then 5000. Collections.sort is stable, so rows with equal times keep their
                // order.
                return Long.compare(o2Time, o1Time);
            }
        });

        adapter.notifyDataSetChanged();
    }
}
