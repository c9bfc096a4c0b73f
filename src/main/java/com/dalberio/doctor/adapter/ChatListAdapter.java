/*
 * Shows one row per chat conversation in a RecyclerView, backed by a list of relations that each
 * wrap a ChatListBean. onCreateViewHolder inflates a row and binds its views, and onBindViewHolder
 * fills in the avatar, name, last message, time and unread badge. Taps are forwarded to the
 * listener set through setOnItemClickListener. The adapter keeps the caller's list reference
 * rather than copying it, so callers change rows by mutating that list and then notifying the
 * adapter.
 */
package com.dalberio.doctor.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalberio.doctor.AppController;
import com.dalberio.doctor.R;
import com.dalberio.doctor.model.bean.ChatListBean;
import com.dalberio.doctor.model.room.ChatListRelation;
import com.dalberio.doctor.utils.GlideApp;
import com.dalberio.doctor.utils.GlideOptions;
import com.dalberio.doctor.utils.GlideRequest;
import com.dalberio.doctor.utils.GlideRoundTransform;
import com.dalberio.doctor.utils.TimeUtil;

import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter {

    private Activity activity;
    /**
     * The list is held by reference; getItemCount and onBindViewHolder read it directly, so its
     * size must match what the RecyclerView was last notified of.
     */
    private List<ChatListRelation> chatList;
    private OnChatItemClickListener itemClickListener;

    public void setOnItemClickListener(OnChatItemClickListener listener) {
        itemClickListener = listener;
    }

    public ChatListAdapter(Activity activity, List<ChatListRelation> chatList) {
        this.activity = activity;
        this.chatList = chatList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_chat_list, parent, false);
        return new ChatListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChatListViewHolder viewHolder = (ChatListViewHolder) holder;
        ChatListBean chatListBean = chatList.get(position).getChatListBean();

        // 仅在头像地址变化时重新加载
        String lastImgSrc = viewHolder.img1.getTag() instanceof String ? (String) viewHolder.img1.getTag() : "";
        // The image view's tag stores the icon URL last requested for this recycled row, so a
        // rebind with the same URL skips a new Glide request. For example, the first bind sees ""
        // against the URL and loads it, and a later rebind compares equal and does nothing. A null
        // icon is never equal to "", so it is requested on every bind.
        if (!TextUtils.equals(lastImgSrc, chatListBean.getGroupIcon())) {
            viewHolder.img1.setTag(null);

            GlideRequest<Bitmap> req = GlideApp.with(AppController.getInstance())
                    .asBitmap()
                    .centerCrop()
                    .apply(GlideOptions.bitmapTransform(new GlideRoundTransform(activity, 99)))
                    .placeholder(R.drawable.user_default_customer_circle)
                    .error(R.drawable.user_default_customer_circle);
            req.load(chatListBean.getGroupIcon()).into(viewHolder.img1);
            // The URL is recorded only after into() has started the request, so the next bind of
            // this holder compares against it.
            viewHolder.img1.setTag(chatListBean.getGroupIcon());
        }

        viewHolder.tvMember.setText(chatListBean.getGroupName());

        viewHolder.tvDes.setText(chatListBean.getLastMsg());

        // The stored last-message time is divided by 1000 with integer division, dropping the
        // remainder, before TimeUtil formats it.
        String dateStr = TimeUtil.getChatListTimeStr(chatListBean.getLastMsgTime() / 1000);
        long unReadNum = chatListBean.getUnReadNum();
        // A positive count shows the badge with its number. Zero or a negative count hides it as
        // INVISIBLE rather than GONE, so the badge keeps its layout space and the row's other
        // views do not shift.
        if (unReadNum > 0) {
            viewHolder.tvNum.setVisibility(View.VISIBLE);
            viewHolder.tvNum.setText(String.valueOf(unReadNum));
        } else {
            viewHolder.tvNum.setVisibility(View.INVISIBLE);
        }
        viewHolder.tvTime.setText(dateStr);

        // The lambda captures this bind's bean and position. Because the listener is replaced on
        // every bind, a recycled row never reports a previous item.
        viewHolder.itemView.setOnClickListener(view -> {
            if (viewHolder != null) {
                itemClickListener.onItemClick(chatListBean, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }

    public interface OnChatItemClickListener {
        void onItemClick(ChatListBean bean, int position);
    }

    /**
     * The holder's fields are public and filled by ButterKnife.bind in the constructor, so they
     * are usable as soon as the holder is created.
     */
    public class ChatListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_user1)
        public ImageView img1;
        @BindView(R.id.tv_member)
        public TextView tvMember;
        @BindView(R.id.tv_des)
        public TextView tvDes;
        @BindView(R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.tv_num)
        public TextView tvNum;

        public ChatListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
