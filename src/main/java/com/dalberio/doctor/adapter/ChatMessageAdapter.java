/*
 * Builds each row of a list-style chat view from a Message. A recycled row is reused, or a new row
 * is inflated from the adapter's layout. The row's child views are cached once in a
 * MessageViewHolder that is stored as the row's tag. The holder is then handed to the message's
 * own showMessage method, which fills it in. The itemView and viewHolder fields are overwritten on
 * every getView call, so between calls they only describe the row built last.
 */
package com.dalberio.doctor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalberio.doctor.R;
import com.dalberio.doctor.model.chat.Message;
import com.dalberio.doctor.widget.chat.CircleImageView;

import java.util.List;

public class ChatMessageAdapter extends ArrayAdapter<Message> {

    /**
     * Passed on to every message when it draws itself, so it must stay the activity that hosts the
     * list.
     */
    private Activity activity;
    private final String tag = "ChatAdapter";

    private int layoutResource;
    /**
     * Kept as a field instead of a local, so its value is only valid inside the current getView
     * call.
     */
    private View itemView;
    private MessageViewHolder viewHolder;

    public ChatMessageAdapter(Activity activity, int layoutResource, List<Message> data) {
        super(activity, layoutResource, data);
        this.activity = activity;
        this.layoutResource = layoutResource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries the holder set as its tag when it was inflated, so the
        // child lookups are skipped.
        if (convertView != null) {
            itemView = convertView;
            viewHolder = (MessageViewHolder) itemView.getTag();
        } else {
            // Inflating with a null parent means the layout root's layout_ attributes are not
            // applied against the list.
            itemView = LayoutInflater.from(getContext()).inflate(layoutResource, null);

            viewHolder = new MessageViewHolder();
            viewHolder.leftMessage = itemView.findViewById(R.id.leftMessage);
            viewHolder.rightMessage = itemView.findViewById(R.id.rightMessage);
            viewHolder.leftPanel = itemView.findViewById(R.id.leftPanel);
            viewHolder.rightPanel = itemView.findViewById(R.id.rightPanel);
            viewHolder.sendingBar = itemView.findViewById(R.id.sending);
            viewHolder.sendErrorIcon = itemView.findViewById(R.id.sendError);
            viewHolder.senderName = itemView.findViewById(R.id.sender);
            viewHolder.rightAvatar = itemView.findViewById(R.id.rightAvatar);
            viewHolder.leftAvatar = itemView.findViewById(R.id.leftAvatar);
            viewHolder.rightDesc = itemView.findViewById(R.id.rightDesc);
            viewHolder.systemMessage = itemView.findViewById(R.id.systemMessage);
            viewHolder.tipsLayout = itemView.findViewById(R.id.tipsLayout);

            // Without this tag, the recycled branch above would read a null holder and the draw
            // call would fail.
            itemView.setTag(viewHolder);
        }

        // Guards against a position past the current count. In that case the row is returned with
        // whatever it showed before.
        if (position < getCount()) {
            Message message = getItem(position);
            message.showMessage(viewHolder, activity);
        }

        return itemView;
    }

    /**
     * Holds one reference per child view of the row layout. A field is null when the layout lacks
     * that id, so showMessage must tolerate that.
     */
    public class MessageViewHolder {

        public RelativeLayout leftMessage;
        public RelativeLayout rightMessage;
        public RelativeLayout leftPanel;
        public RelativeLayout rightPanel;
        public ProgressBar sendingBar;
        public CircleImageView rightAvatar;
        public CircleImageView leftAvatar;
        public ImageView sendErrorIcon;
        public TextView senderName;
        public TextView systemMessage;
        public TextView rightDesc;
        public LinearLayout tipsLayout;
    }
}
