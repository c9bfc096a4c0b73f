/*
 * Lists booked consultations, one row per item, with styled name, phone, doctor and confirmed-time
 * lines and a rounded customer avatar. The consult type and state passed in apply to all rows.
 * Type 1002 gives the start button the call label and any other type the video label, and the
 * button appears only when the item allows it and the state is "2". Tapping a row opens
 * ConsultationDetailAct. Tapping the button reports the item through the optional
 * OnStartClickListener.
 */
package com.dalberio.doctor.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalberio.doctor.R;
import com.dalberio.doctor.model.bean.VideoConsultationItem;
import com.dalberio.doctor.ui.consultation.view.ConsultationDetailAct;
import com.dalberio.doctor.utils.GlideApp;
import com.dalberio.doctor.utils.GlideOptions;
import com.dalberio.doctor.utils.GlideRoundTransform;

import java.util.List;

public class VideoConsultationAdapter extends RecyclerView.Adapter {

    private Activity activity;

    private List<VideoConsultationItem> items;

    /**
     * 1002 selects the call wording on the start button. The value is also passed on to the detail
     * screen.
     */
    private int consultType;

    /**
     * Compared with the string "2", so a null state hides every start button.
     */
    private String state;

    public interface OnStartClickListener {
        void onStart(VideoConsultationItem item);
    }

    /**
     * May stay null, in which case start-button clicks do nothing.
     */
    private OnStartClickListener listener;

    public void setListener(OnStartClickListener listener) {
        this.listener = listener;
    }

    public VideoConsultationAdapter(Activity activity, int consultType, String state, List<VideoConsultationItem> items) {
        this.activity = activity;
        this.items = items;
        this.consultType = consultType;
        this.state = state;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_video_consultation, viewGroup, false);
        return new VideoConsultationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        VideoConsultationViewHolder holder = (VideoConsultationViewHolder) viewHolder;
        VideoConsultationItem item = items.get(i);
        String name = item.getCustomerName();
        // Gender 1 maps to one label, and every other value, unknown ones included, maps to the
        // other.
        String gender = item.getCustomerGender() == 1 ? "男" : "女";
        // Only the name part, 0 to name.length(), is 16dp and bold; the gender and trailing space
        // keep the default style. An empty or null name leaves this line empty.
        if (!TextUtils.isEmpty(name)) {
            SpannableString nameText = new SpannableString(String.format("%s (%s) ", name, gender));
            nameText.setSpan(new AbsoluteSizeSpan(16, true), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameText.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvName.setText(nameText);
        } else {
            holder.tvName.setText("");
        }
        // The gray span covers only the first three characters, the label prefix; the phone value
        // after it keeps the default colour. Because of string concatenation, a null phone is
        // shown as the text "null".
        SpannableString phoneText = new SpannableString("电话：" + item.getCustomerPhone());
        phoneText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.gray_99)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString doctorText = new SpannableString(String.format("医生：%s(%s)", item.getServerTitle(), item.getServerName()));
        doctorText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.gray_99)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This label prefix is seven characters long, so the gray span ends at 7. Changing the
        // label text means changing that end index as well, and the same holds for the index 3
        // used on the phone and doctor lines.
        SpannableString dateText = new SpannableString(String.format("预约确认时间：%s  %s-%s", item.getConfirmTime(), item.getConfirmStartTime(), item.getConfirmEndTime()));
        dateText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.gray_99)), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvDate.setText(dateText);
        holder.tvDoctor.setText(doctorText);
        holder.tvPhone.setText(phoneText);
        holder.tvStart.setText(consultType == 1002 ? "开始通话" : "开始视频");
        // Both conditions are needed. buttonShow 1 with state "2" shows the button, while
        // buttonShow 1 with state "1" hides it.
        holder.tvStart.setVisibility(item.getButtonShow() == 1 && "2".equals(state) ? View.VISIBLE : View.GONE);
        // The background follows buttonShow alone and does not depend on state.
        holder.clRoot.setBackground(ContextCompat.getDrawable(activity, item.getButtonShow() == 1 ?
                R.drawable.consultation_item_bg : R.drawable.consultation_item_bg_1));
        holder.itemView.setOnClickListener(v -> ConsultationDetailAct.start(item.getBookId(), consultType, activity));
        // The avatar is loaded with the activity as Glide's context and a rounding transform. The
        // placeholder shows until the image arrives.
        GlideApp.with(activity).asBitmap().load(item.getCustomerIcon())
                .placeholder(R.drawable.user_default_customer_circle)
                .apply(GlideOptions.bitmapTransform(new GlideRoundTransform(activity, 99)))
                .into(holder.imgUser);
        // The listener field is read at click time, not at bind time, so a listener set after the
        // rows are bound still receives clicks.
        holder.tvStart.setOnClickListener(v->{
            if(listener!=null)listener.onStart(item);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Declared static, so each holder keeps no reference to the adapter.
     */
    public static class VideoConsultationViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.img_user)
        ImageView imgUser;
        @BindView(R.id.tv_phone)
        TextView tvPhone;
        @BindView(R.id.tv_doctor)
        TextView tvDoctor;
        @BindView(R.id.tv_start)
        TextView tvStart;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.root)
        ConstraintLayout clRoot;

        public VideoConsultationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
