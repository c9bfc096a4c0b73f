/*
 * Renders a mixed search-result list in which each SearchRoomBean's type string selects the kind
 * of row. getItemViewType maps the type to one of four codes, onCreateViewHolder picks a layout
 * and holder from that code, and onBindViewHolder calls getItemViewType again to choose how to
 * fill the holder. Title and "more" rows share one layout and holder class and differ only in
 * height, text style and arrow visibility. Result rows load an icon, optionally highlight the
 * search key in their description, and open ChatActivity when tapped. The "more" taps and item
 * taps are reported through the optional OnSearchItemClickListener.
 */
package com.dalberio.doctor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.dalberio.doctor.AppController;
import com.dalberio.doctor.R;
import com.dalberio.doctor.model.bean.SearchRoomBean;
import com.dalberio.doctor.ui.chat.view.ChatActivity;
import com.dalberio.doctor.utils.CommonUtils;
import com.dalberio.doctor.utils.GlideApp;
import com.dalberio.doctor.utils.GlideRoundTransform;

import java.util.List;

public class ChatSearchAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes returned by getItemViewType. typeHistory is not tested in onCreateViewHolder
     * or onBindViewHolder, so history rows fall through to the same layout and binding as
     * typeItem.
     */
    private final int typeTitle = 1;
    private final int typeHistory = 2;
    private final int typeItem = 3;
    private final int typeMore = 4;

    private Activity activity;
    private List<SearchRoomBean> searchRooms;
    private ChatSearchAdapter.OnSearchItemClickListener itemClickListener;

    public ChatSearchAdapter(Activity activity, List<SearchRoomBean> searchRooms) {
        this.activity = activity;
        this.searchRooms = searchRooms;
    }

    public void setOnItemClickListener(ChatSearchAdapter.OnSearchItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {

        // Any type other than the four listed strings, null included, becomes typeItem.
        // "chat_more" and "customer_more" both map to typeMore, and onBindViewHolder tells them
        // apart later by the string.
        String type = searchRooms.get(position).getType();
        if ("title".equals(type)) {
            return typeTitle;
        } else if ("history".equals(type)) {
            return typeHistory;
        } else if ("chat_more".equals(type) || "customer_more".equals(type)) {
            return typeMore;
        } else {
            return typeItem;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Title and "more" rows inflate item_chat_search_more into a ChatTitleViewHolder. Every
        // other code inflates item_chat_search into a ChatListViewHolder, which matches the casts
        // in onBindViewHolder.
        if (viewType == typeTitle) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_chat_search_more, parent, false);
            return new ChatSearchAdapter.ChatTitleViewHolder(view);
        } else if (viewType == typeMore) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_chat_search_more, parent, false);
            return new ChatSearchAdapter.ChatTitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_chat_search, parent, false);
            return new ChatSearchAdapter.ChatListViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        SearchRoomBean room = searchRooms.get(position);

        // The branch order must match onCreateViewHolder; otherwise a holder would be cast to the
        // wrong class.
        if (getItemViewType(position) == typeTitle) {

            ChatTitleViewHolder viewHolder = (ChatTitleViewHolder) holder;
            // Title rows are forced to 50 dp high with 14 sp text and no arrow. setTextSize(float)
            // takes scaled pixels.
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(activity, 50));
            viewHolder.tvDes.setTextSize(14);

            viewHolder.itemView.setLayoutParams(param);
            viewHolder.imgMore.setVisibility(View.GONE);
            viewHolder.tvDes.setText(room.getTitle());

        } else if (getItemViewType(position) == typeMore) {

            ChatTitleViewHolder viewHolder = (ChatTitleViewHolder) holder;
            // "More" rows are 30 dp high, with the arrow shown, 12 sp text in blue_3b88fc and a
            // fixed label.
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(activity, 30));
            viewHolder.itemView.setLayoutParams(param);
            viewHolder.imgMore.setVisibility(View.VISIBLE);
            viewHolder.tvDes.setTextSize(12);
            viewHolder.tvDes.setTextColor(ContextCompat.getColor(activity, R.color.blue_3b88fc));
            viewHolder.tvDes.setText("更多");


            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // The listener receives true for "customer_more" and false for
                        // "chat_more", so one handler can expand either section.
                        itemClickListener.onMoreClick("customer_more".equals(room.getType()));
                    }
                }
            });
        } else {
            // Both history and ordinary result rows reach this branch, and each bind issues a new
            // Glide icon request.
            ChatListViewHolder viewHolder = (ChatListViewHolder) holder;

            GlideApp.with(AppController.getInstance())
                    .asBitmap()
                    .centerCrop()
                    .error(R.drawable.user_default)
                    .placeholder(R.drawable.user_default)
                    .apply(RequestOptions.bitmapTransform(new GlideRoundTransform(activity, 99)))
                    .load(room.getRoomIcon()).into(viewHolder.img1);
            viewHolder.tvTitle.setText(room.getRoomName());
            viewHolder.tvTime.setText(room.getTime());

            // Without a search key the description is hidden entirely. With one, it shows either a
            // match count or the highlighted message.
            if (!TextUtils.isEmpty(room.getKey())) {
                viewHolder.tvDes.setVisibility(View.VISIBLE);
                // When more than one message matched, the row shows the count followed by a fixed
                // suffix instead of any message text.
                if (room.getChatNum() > 1) {
                    viewHolder.tvDes.setText(room.getChatNum() + "条相关聊天记录");
                } else {
                    SpannableString highText = new SpannableString(room.getDes());
                    String chatDetail = room.getDes();
                    String key = room.getKey();
                    // Matching is case-insensitive: both strings are lowercased before indexOf,
                    // and the span covers key.length() characters from the first match. For
                    // example, des "Hello World" with key "world" gives start 6 and colours
                    // characters 6 to 10. When there is no match, start is -1 and the text is
                    // shown without colouring.
                    int start = chatDetail.toLowerCase().indexOf(key.toLowerCase());
                    //高亮显示关键字
                    if (start >= 0)
                    highText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.main_blue)),
                            start, start + key.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    viewHolder.tvDes.setText(highText);
                }
            } else {
                // GONE removes the description's space so keyless rows collapse around the title
                // and time.
                viewHolder.tvDes.setVisibility(View.GONE);
            }

            // A tap is reported to the item-click listener first. Rows with an empty room id then
            // ignore it; other rows open ChatActivity with the groupId and groupName extras.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(room, position);
                    }
                    String roomId = room.getRoomId();
                    if (TextUtils.isEmpty(roomId)) {
                        return;
                    }

                    Intent intent = new Intent(activity, ChatActivity.class);
                    intent.putExtra("groupId", roomId);
                    intent.putExtra("groupName", room.getRoomName());
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return searchRooms.size();
    }

    public interface OnSearchItemClickListener {
        void onItemClick(SearchRoomBean searchRoomBean, int position);

        void onMoreClick(boolean isCustomer);
    }

    /**
     * A holder for result and history rows, with public fields filled by ButterKnife.bind in the
     * constructor.
     */
    public class ChatListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_user1)
        public ImageView img1;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_des)
        public TextView tvDes;
        @BindView(R.id.tv_time)
        public TextView tvTime;


        public ChatListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A holder shared by title and "more" rows; which of the two it shows is decided only by what
     * onBindViewHolder sets.
     */
    public class ChatTitleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_des)
        TextView tvDes;
        @BindView(R.id.img_more)
        ImageView imgMore;

        public ChatTitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
