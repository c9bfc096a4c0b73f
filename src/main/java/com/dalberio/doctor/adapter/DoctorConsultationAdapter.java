/*
 * Shows a consultation thread in a RecyclerView. Row 0 is a header carrying the theme text, and
 * each later row shows one message from the list. A message is drawn on the right when its sender
 * id matches the signed-in user id from SharePreUtils, and on the left otherwise.
 * onCreateViewHolder inflates one layout for every row, and onBindViewHolder passes each row to
 * fillViewHolder, which hides all optional parts first and then reveals only those the row needs.
 * Messages of type 1 load their content as an image that opens ShowPictureAct on tap; other types
 * show the content as text.
 */
package com.dalberio.doctor.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalberio.doctor.AppController;
import com.dalberio.doctor.R;
import com.dalberio.doctor.model.bean.DoctorConsultationMsg;
import com.dalberio.doctor.ui.ShowPictureAct;
import com.dalberio.doctor.utils.GlideApp;
import com.dalberio.doctor.utils.SharePreUtils;

import java.util.List;

public class DoctorConsultationAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate rows, read the stored user id and launch the picture screen.
     */
    private Activity activity;

    /**
     * Held as given, without a copy. Row n shows element n - 1 because of the header row.
     */
    private List<DoctorConsultationMsg> messages;

    private String theme;

    private String remark;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        fillViewHolder((DoctorConsultationViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public DoctorConsultationAdapter(Activity activity, List<DoctorConsultationMsg> messages, String theme, String remark) {
        this.activity = activity;
        this.messages = messages;
        this.theme = theme;
        this.remark = remark;
    }


    @NonNull
    public DoctorConsultationViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_doctor_consultation_msg, parent, false);
        return new DoctorConsultationViewHolder(view);
    }

    /**
     * Rows are recycled, so every toggled part is reset to GONE first. Without this reset, a
     * reused holder would keep parts of the row it showed last, such as a stale header or the
     * opposite side's bubble.
     */
    public void fillViewHolder(@NonNull DoctorConsultationViewHolder holder, int position) {
        holder.rlLeft.setVisibility(View.GONE);
        holder.rlRight.setVisibility(View.GONE);
        holder.tvTime.setVisibility(View.GONE);
        holder.tvTheme.setVisibility(View.GONE);
        // The first row shows the theme; the messages follow it
        if (position == 0) {
            holder.tvTheme.setVisibility(View.VISIBLE);
            holder.tvTheme.setText(theme);
        } else {
            // The index is offset by one because position 0 is the theme header. For example,
            // position 3 shows messages.get(2).
            DoctorConsultationMsg msg = messages.get(position - 1);
            int messageType = msg.getMessageType();
            // uId must not be null, since equals is called on it. A null user id on the message
            // simply places the row on the left.
            String uId = SharePreUtils.getUId(activity);
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvTime.setText(msg.getCreateTime());
            if (uId.equals(msg.getUserId())) {
                holder.rlRight.setVisibility(View.VISIBLE);
                GlideApp.with(AppController.getInstance())
                        .asBitmap()
                        .centerCrop()
                        .error(R.drawable.user_default_doctor)
                        .placeholder(R.drawable.user_default_doctor)
                        .load(msg.getUserPhoto())
                        .into(holder.imgRightHead);
                // Type 1 treats the content string as an image source for Glide. Both the image
                // and the text visibility are set each time, because the holder may have shown the
                // other kind before.
                if (messageType == 1) {
                    holder.imageRight.setVisibility(View.VISIBLE);
                    holder.tvRightContent.setVisibility(View.GONE);
                    GlideApp.with(AppController.getInstance())
                            .asBitmap()
                            .centerCrop()
                            .dontAnimate()
                            .error(R.drawable.img_err_bg)
                            .placeholder(R.drawable.img_err_bg)
                            .load(msg.getMessageContent())
                            .into(holder.imageRight);
                    // The lambda captures this msg, and binding again replaces the listener. A
                    // recycled row therefore opens the picture of the message it now shows.
                    holder.imageRight.setOnClickListener(view -> ShowPictureAct.start(msg.getMessageContent(), holder.imageRight, activity));
                } else {
                    holder.imageRight.setVisibility(View.GONE);
                    holder.tvRightContent.setVisibility(View.VISIBLE);
                    holder.tvRightContent.setText(msg.getMessageContent());
                }
            } else {
                holder.rlLeft.setVisibility(View.VISIBLE);
                // The text is set here even for image messages, where this view is hidden just
                // below.
                holder.tvLeftContent.setText(msg.getMessageContent());
                // Joins the title and user name with a space, so a title "Dr" and a name "Lee"
                // give "Dr Lee".
                holder.tvName.setText(String.format("%s %s", msg.getTitle(), msg.getUserName()));
                // User type 1 gets the custom default avatar as both placeholder and error image.
                // Every other type gets the doctor default.
                int error = msg.getUserType() == 1 ? R.drawable.user_default_custom : R.drawable.user_default_doctor;
                GlideApp.with(AppController.getInstance())
                        .asBitmap()
                        .centerCrop()
                        .error(error)
                        .placeholder(error)
                        .load(msg.getUserPhoto())
                        .into(holder.imgLeftHead);
                if (messageType == 1) {
                    holder.imageLeft.setVisibility(View.VISIBLE);
                    holder.tvLeftContent.setVisibility(View.GONE);
                    GlideApp.with(AppController.getInstance())
                            .asBitmap()
                            .centerCrop()
                            .dontAnimate()
                            .error(R.drawable.img_err_bg)
                            .placeholder(R.drawable.img_err_bg)
                            .load(msg.getMessageContent())
                            .into(holder.imageLeft);
                    holder.imageLeft.setOnClickListener(view -> ShowPictureAct.start(msg.getMessageContent(), holder.imageLeft, activity));
                } else {
                    holder.imageLeft.setVisibility(View.GONE);
                    holder.tvLeftContent.setVisibility(View.VISIBLE);
                    holder.tvLeftContent.setText(msg.getMessageContent());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is one more than the number of messages, for the header row. An empty list
        // still shows the theme.
        return messages.size() + 1;
    }

    /**
     * ButterKnife.bind fills these fields from the ids in the annotations. They are not private,
     * so the binding class can assign them.
     */
    public class DoctorConsultationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_left)
        RelativeLayout rlLeft;
        @BindView(R.id.rl_right)
        RelativeLayout rlRight;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.img_left_head)
        ImageView imgLeftHead;
        @BindView(R.id.img_right_head)
        ImageView imgRightHead;
        @BindView(R.id.tv_left_content)
        TextView tvLeftContent;
        @BindView(R.id.tv_right_content)
        TextView tvRightContent;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_theme)
        TextView tvTheme;
        @BindView(R.id.image_left)
        ImageView imageLeft;
        @BindView(R.id.image_right)
        ImageView imageRight;

        public DoctorConsultationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
