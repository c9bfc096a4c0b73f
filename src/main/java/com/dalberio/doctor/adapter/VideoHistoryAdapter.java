/*
 * RecyclerView adapter that shows one row per video appointment record. Each row is inflated from
 * item_appointment and wrapped in a HistoryViewHolder, whose text views Butter Knife binds in the
 * holder's constructor. Binding writes the record's day, time and name into those views. The list
 * passed in is kept by reference, not copied, so changes to it must be followed by the usual
 * notify calls.
 */
package com.dalberio.doctor.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalberio.doctor.R;
import com.dalberio.doctor.model.bean.VideoRecordBean;

import java.util.List;

public class VideoHistoryAdapter extends RecyclerView.Adapter {

    private List<VideoRecordBean> records;
    private Activity activity;

    public VideoHistoryAdapter(Activity activity, List<VideoRecordBean> records) {
        this.activity = activity;
        this.records = records;
    }

    @Override
    public int getItemCount() {
        // A null list throws here, so callers must pass at least an empty list.
        return records.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's layout params resolve against
        // the RecyclerView, which attaches the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_appointment, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The position indexes straight into records. A list shortened without notifying the
        // adapter can make this throw.
        VideoRecordBean bean = records.get(position);
        HistoryViewHolder historyHolder = (HistoryViewHolder) holder;
        historyHolder.tvDate.setText(bean.getAppointmentDay());
        historyHolder.tvTime.setText(bean.getAppointmentTime());
        // The view named tvStatus shows the appointment name, not a status field.
        historyHolder.tvStatus.setText(bean.getAppointmentName());

        historyHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_status)
        TextView tvStatus;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated HistoryViewHolder_ViewBinding
            // class. This is why those fields cannot be private.
            ButterKnife.bind(this, itemView);
        }
    }

}
