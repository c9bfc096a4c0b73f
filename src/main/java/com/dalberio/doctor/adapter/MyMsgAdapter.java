/*
 * Shows a list of push messages, each row with a title, text, time, a read marker and an icon. The
 * type given at construction sets the icon rule. With type 1, the message's push icon code picks a
 * video or phone icon. In every other case the system icon is used.
 */
package com.dalberio.doctor.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalberio.doctor.R;
import com.dalberio.doctor.model.bean.MyMsgBean;
import com.dalberio.doctor.utils.CommonUtils;

import java.util.List;

public class MyMsgAdapter extends RecyclerView.Adapter {

    private List<MyMsgBean> beans;

    private Activity activity;

    /**
     * Only the value 1 changes behaviour, by enabling per-message icons.
     */
    private int type;

    public MyMsgAdapter(List<MyMsgBean> beans, int type, Activity activity) {
        this.beans = beans;
        this.activity = activity;
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_my_msg_list, viewGroup, false);
        return new MyMsgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        MyMsgBean bean = beans.get(i);
        MyMsgViewHolder holder = (MyMsgViewHolder) viewHolder;
        holder.tvContent.setText(bean.getPushText());
        holder.tvTitle.setText(bean.getPushTitle());
        holder.tvDate.setText(bean.getPushTime());
        // A read value of 2 shows the marker. Other values use INVISIBLE rather than GONE, so the
        // marker keeps its space and the row layout does not shift between read and unread.
        holder.viewPoint.setVisibility(bean.getIsRead() == 2 ? View.VISIBLE : View.INVISIBLE);
        // The default is set first, so unknown icon codes and any type other than 1 end with the
        // system icon. For example, type 1 with code 2 gives the phone icon, while type 0 with
        // code 2 gives the system icon.
        int image = R.drawable.msg_system_icon;
        if (type == 1) {
            switch (bean.getPushIcon()) {
                case 1:
                    image = R.drawable.msg_video_icon;
                    break;
                case 2:
                    image = R.drawable.msg_phone_icon;
                    break;
                default:
                    break;
            }
        }
        holder.imgMsg.setImageDrawable(ContextCompat.getDrawable(activity, image));
        // The shadow is applied on every bind, recycled rows included.
        CommonUtils.setViewShadow(holder.rlContent, activity);
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public class MyMsgViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_point)
        View viewPoint;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.img_msg)
        ImageView imgMsg;
        @BindView(R.id.rl_content)
        RelativeLayout rlContent;


        public MyMsgViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
