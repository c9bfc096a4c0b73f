/*
 * Lists past consultations, one row per item with no header row. Each row shows the date, theme
 * name, content and an answer-status label whose text and colour depend on the status. Tapping a
 * row opens DoctorConsultationAct with the item's id, theme name and creation time, unless
 * CommonUtils reports a fast repeated click.
 */
package com.dalberio.doctor.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalberio.doctor.R;
import com.dalberio.doctor.model.bean.DoctorConsultationItem;
import com.dalberio.doctor.ui.main.view.DoctorConsultationAct;
import com.dalberio.doctor.utils.CommonUtils;

import java.util.List;

public class DoctorConsultationHistoryAdapter extends RecyclerView.Adapter {

    private Activity activity;

    /**
     * Held as given; row n shows element n.
     */
    private List<DoctorConsultationItem> items;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        fillViewHolder((DoctorConsultationViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public DoctorConsultationHistoryAdapter(Activity activity, List<DoctorConsultationItem> items) {
        this.activity = activity;
        this.items = items;
    }


    @NonNull
    public DoctorConsultationViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_doctor_consultation, parent, false);
        return new DoctorConsultationViewHolder(view);
    }

    public void fillViewHolder(@NonNull DoctorConsultationViewHolder holder, int position) {
        DoctorConsultationItem item = items.get(position);
        int answerStatus = item.getAnswerStatus();
        holder.tvDate.setText(item.getCreateTime());
        holder.tvTitle.setText(item.getThemeName());
        holder.tvContent.setText(item.getContent());
        // Status 1 picks the first label, and the colour line below it picks the first colour. Any
        // other value, including 0 or an unknown code, gets the second label and colour.
        holder.tvStatus.setText(answerStatus == 1 ? "(已回复)" : "(待回复)");
        holder.tvStatus.setTextColor(Color.parseColor(answerStatus == 1 ? "#FF2FA9A7" : "#FFFF9600"));
        // A new listener is set on every bind, so it always refers to the item this recycled row
        // now shows.
        holder.itemView.setOnClickListener(v -> {
            // Ignoring fast repeated clicks keeps one quick double tap from opening the
            // consultation screen twice.
            if (!CommonUtils.isFastDoubleClick()) {
                DoctorConsultationAct.start(item.getId(), item.getThemeName(), item.getCreateTime(), activity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class DoctorConsultationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_content)
        TextView tvContent;

        public DoctorConsultationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
