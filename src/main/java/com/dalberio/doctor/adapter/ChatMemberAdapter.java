/*
 * Lists chat members in a RecyclerView, one row per ChatMemberBean from a list held by reference.
 * Each bind loads the member's icon through Glide with a round transform, sets the name and role
 * text, and installs a click handler. Tapping a row starts MemberDetailAct with the member's uid,
 * except for members whose type is "3", whose taps do nothing.
 */
package com.dalberio.doctor.adapter;

import android.app.Activity;
import android.content.Intent;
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

import com.bumptech.glide.request.RequestOptions;
import com.dalberio.doctor.AppController;
import com.dalberio.doctor.R;
import com.dalberio.doctor.model.bean.ChatMemberBean;
import com.dalberio.doctor.ui.chat.view.MemberDetailAct;
import com.dalberio.doctor.utils.GlideApp;
import com.dalberio.doctor.utils.GlideRoundTransform;

import java.util.List;

public class ChatMemberAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<ChatMemberBean> memberList;

    public ChatMemberAdapter(Activity activity, List<ChatMemberBean> memberList) {
        this.activity = activity;
        this.memberList = memberList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_chat_member, parent, false);
        return new ChatMemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChatMemberViewHolder viewHolder = (ChatMemberViewHolder) holder;
        ChatMemberBean memberBean = memberList.get(position);
        String typeName = memberBean.getTypeName();

        // No URL cache is kept here, so every bind issues a fresh Glide request. The user_default
        // drawable shows while loading and when the load fails.
        GlideApp.with(AppController.getInstance())
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.user_default)
                .error(R.drawable.user_default)
                .apply(RequestOptions.bitmapTransform(new GlideRoundTransform(activity, 99)))
                .load(memberBean.getIconUrl())
                .into(viewHolder.imgUser);
        viewHolder.tvName.setText(memberBean.getUName());
        // An empty or null type name becomes "", so a recycled row never keeps the previous
        // member's role text.
        viewHolder.tvRole.setText(TextUtils.isEmpty(typeName) ? "" : typeName);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type is compared as the string "3" from the constant side, so a null type
                // simply fails the test and the detail screen opens.
                if ("3".equals(memberBean.getType())) {
                    return;
                }

                Intent intent = new Intent(activity, MemberDetailAct.class);
                // The uid and type extras are the keys MemberDetailAct receives.
                intent.putExtra("uid", memberBean.getUid());
                intent.putExtra("type", "3".equals(memberBean.getType()) ? "0" :"1");
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return memberList.size();
    }

    public class ChatMemberViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_user)
        ImageView imgUser;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_role)
        TextView tvRole;

        public ChatMemberViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
