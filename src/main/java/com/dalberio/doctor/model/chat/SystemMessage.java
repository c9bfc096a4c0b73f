/*
 * Shows system notices in the chat list as centred grey tip lines instead of bubbles. A notice is
 * either a group tips element, whose face-URL and name changes become fixed Chinese texts, or
 * another element list, whose text elements are joined into one line. showMessage adds one tip per
 * matching info entry, while getSummary reports only the last entry, so a summary can differ from
 * the rendered row.
 */
package com.dalberio.doctor.model.chat;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalberio.doctor.AppController;
import com.dalberio.doctor.R;
import com.dalberio.doctor.adapter.ChatMessageAdapter;
import com.dalberio.doctor.utils.CommonUtils;
import com.tencent.TIMElem;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsElemGroupInfo;
import com.tencent.TIMGroupTipsGroupInfoType;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMMessageDraft;

import java.util.ArrayList;
import java.util.List;

public class SystemMessage extends Message {


    /**
     * Wraps the text in a single text element. showMessage and getSummary show the text of a
     * message without a group tips element as one tip line.
     */
    public SystemMessage(String text) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
    }

    public SystemMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Draft elements are copied in order, so the draft's first element decides which path
     * showMessage and getSummary take.
     */
    public SystemMessage(TIMMessageDraft draft) {
        this.message = new TIMMessage();
        for (TIMElem elem : draft.getElems()) {
            this.message.addElement(elem);
        }
    }


    @Override
    public void showMessage(ChatMessageAdapter.MessageViewHolder holder, Activity activity) {
        clearView(holder);
        TIMElem elem = message.getElement(0);
        // A message built from text or a draft has no group tips element; its text is the tip.
        if (!(elem instanceof TIMGroupTipsElem)) {
            // Clearing first means a reused holder shows only this message's tip.
            holder.tipsLayout.removeAllViews();
            addTip(holder, activity, getSummary());
            return;
        }
        TIMGroupTipsElem groupTipsElem = (TIMGroupTipsElem) elem;
        List<TIMGroupTipsElemGroupInfo> groupInfoList = groupTipsElem.getGroupInfoList();
        // If no info entry matches, no tip is added, and the avatars, panels and tips layout keep
        // whatever visibility they had before.
        holder.tipsLayout.removeAllViews();
        for (TIMGroupTipsElemGroupInfo timGroupTipsElemGroupInfo : groupInfoList) {
            TIMGroupTipsGroupInfoType type = timGroupTipsElemGroupInfo.getType();
            // Other info types are skipped here, so the switch's default branch is never reached
            // in this loop.
            if (type == TIMGroupTipsGroupInfoType.ModifyFaceUrl || type == TIMGroupTipsGroupInfoType.ModifyName) {

                String text = "";
                switch (type) {
                    case ModifyFaceUrl:
                        text = "客户修改头像";
                        break;
                    case ModifyName:
                        // The name comes from the tips element, not from the info entry; a group
                        // named "A" gives 修改群名称"A".
                        text = String.format("修改群名称\"%s\"", groupTipsElem.getGroupName());
                        break;
                    default:
                        break;
                }
                addTip(holder, activity, text);
            }
        }

    }

    /** Hides avatars and bubbles and adds one centred grey tip line to tipsLayout. */
    private void addTip(ChatMessageAdapter.MessageViewHolder holder, Activity activity, String text) {
        // Both sides are hidden because the tip takes the place of the bubble row.
        holder.leftAvatar.setVisibility(View.GONE);
        holder.rightAvatar.setVisibility(View.GONE);
        holder.leftPanel.setVisibility(View.GONE);
        holder.rightPanel.setVisibility(View.GONE);
        holder.tipsLayout.setVisibility(View.VISIBLE);
        TextView tipView = new TextView(activity);
        // TextView.setTextSize(float) is in sp, so the tip scales with the user's font setting;
        // padding is 8dp across and 2dp vertically, and margins are 5dp.
        tipView.setTextSize(12);
        tipView.setTextColor(ContextCompat.getColor(activity, R.color.gray_99));
        tipView.setGravity(Gravity.CENTER);
        tipView.setPadding(CommonUtils.dp2px(activity, 8), CommonUtils.dp2px(activity, 2), CommonUtils.dp2px(activity, 8), CommonUtils.dp2px(activity, 2));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = CommonUtils.dp2px(activity, 5);
        params.bottomMargin = CommonUtils.dp2px(activity, 5);
        tipView.setLayoutParams(params);
        tipView.setText(text);
        holder.tipsLayout.addView(tipView);
    }

    @Override
    public String getSummary() {
        StringBuilder summary = new StringBuilder();
        // Every element goes to getString, which keeps only text elements, so a draft of text
        // pieces reads as one string.
        if (!(message.getElement(0) instanceof TIMGroupTipsElem)) {
            List<TIMElem> elems = new ArrayList<>();
            for (int i = 0; i < message.getElementCount(); i++) elems.add(message.getElement(i));
            return getString(elems, AppController.getInstance());
        }
        TIMGroupTipsElem groupTipsElem = (TIMGroupTipsElem) message.getElement(0);
        List<TIMGroupTipsElemGroupInfo> groupInfoList = groupTipsElem.getGroupInfoList();
        // An empty list gives an empty summary; otherwise only the last entry counts, and any type
        // other than the two handled also gives "".
        if (groupInfoList.size() > 0) {
            TIMGroupTipsElemGroupInfo timGroupTipsElemGroupInfo = groupInfoList.get(groupInfoList.size() - 1);
            TIMGroupTipsGroupInfoType type = timGroupTipsElemGroupInfo.getType();
            switch (type) {
                case ModifyFaceUrl:
                    summary.append("客户修改头像");
                    break;
                case ModifyName:
                    summary.append(String.format("修改群名称\"%s\"", groupTipsElem.getGroupName()));
                    break;
                default:
                    break;
            }
        }
        return summary.toString();
    }

    @Override
    public void save() {

    }

    private static int getNumLength(int data) {
        // Counts characters of the decimal form, so 1234 gives 4 and -5 gives 2, because the minus
        // sign is counted.
        return String.valueOf(data).length();
    }

    /**
     * Joins the text of each TIMTextElem in list order and skips every other kind; an empty list
     * yields "", and toString drops any spans.
     */
    public static String getString(List<TIMElem> elems, Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < elems.size(); i++) {
            TIMElem elem = elems.get(i);
            if (elem instanceof TIMTextElem) {
                builder.append(((TIMTextElem) elem).getText());
            }
        }
        return builder.toString();
    }


}
