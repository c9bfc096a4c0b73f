/*
 * Wraps a chat message made of text and face (emoticon) elements, and renders it back into a chat
 * bubble. It can be built from a received TIMMessage, a plain string, a saved draft or an edited
 * Editable. Building from an Editable splits the text around each ImageSpan into text elements and
 * face elements, taking each face index from the digit string the span covers, then attaches
 * offline push settings described by getSummary. The static getString does the reverse, appending
 * each face as its index digits under a scaled image span, so input text and displayed text share
 * one encoding. getSummary flattens the elements to plain text, using the stored face data for
 * faces.
 */
package com.dalberio.doctor.model.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.dalberio.doctor.AppController;
import com.dalberio.doctor.R;
import com.dalberio.doctor.adapter.ChatMessageAdapter;
import com.dalberio.doctor.utils.CommonUtils;
import com.dalberio.doctor.utils.EmoticonUtil;
import com.dalberio.doctor.widget.CenteredImageSpan;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFaceElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageOfflinePushSettings;
import com.tencent.TIMTextElem;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本消息
 */

public class TextMessage extends Message {
    /**
     * Keeps the given message as it is; no elements are added.
     */
    public TextMessage(final TIMMessage message) {
        this.message = message;
    }

    /**
     * Builds an outgoing message with a single text element holding the whole string.
     */
    public TextMessage(String text){
        this.message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
    }

    /**
     * Copies every draft element, in draft order, into a fresh message.
     */
    public TextMessage(TIMMessageDraft draft){
        this.message = new TIMMessage();
        List<TIMElem> elems =  draft.getElems();
        for (TIMElem e : elems) {
            message.addElement(e);
        }
    }

    /**
     * Expects each emoticon as an ImageSpan over the decimal digits of its index, the form
     * getString produces. Example: "hi", then a span over "12", then "!" gives the elements text
     * "hi", face 12 and text "!".
     */
    public TextMessage(Editable s){
        super();
        this.message = new TIMMessage();
        // The span array is sorted by start offset so that the text between spans can be cut out
        // left to right.
        ImageSpan[] image = s.getSpans(0, s.length(), ImageSpan.class);
        Arrays.sort(image, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan o1, ImageSpan o2) {
                int start1 = s.getSpanStart(o1);
                int start2 = s.getSpanStart(o2);
                if (start1 < start2)
                    return -1;
                else if (start1 > start2)
                    return 1;
                return 0;
            }
        });
        // index is the offset just past the last piece already turned into an element; nothing
        // before it is read again.
        int index = 0;
        for (ImageSpan span : image)
        {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            // Only a non-empty gap becomes a text element, so two adjacent emoticons produce no
            // empty text between them.
            if (index < start) {
                TIMTextElem e = new TIMTextElem();
                e.setText(s.subSequence(index, start).toString());
                message.addElement(e);
            }
            TIMFaceElem faceElem = new TIMFaceElem();
            // The covered text must parse as an int; any other text makes parseInt throw
            // NumberFormatException out of the constructor.
            int faceIndex = Integer.parseInt(s.subSequence(start, end).toString());
            faceElem.setIndex(faceIndex);
            // Face data is set only for indexes inside the emoticon table; a face outside it
            // carries only its index.
            if (faceIndex < EmoticonUtil.emoticonData.length)
                faceElem.setData(EmoticonUtil.emoticonData[faceIndex].getBytes(Charset.forName("UTF-8")));
            message.addElement(faceElem);
            index = end;
        }
        // Adds the text after the last emoticon, or the whole input when it had no spans.
        if (index < s.length()){
            TIMTextElem e = new TIMTextElem();
            e.setText(s.subSequence(index, s.length()).toString());
            message.addElement(e);
        }

        // The push settings come after all elements are added, because the description is the
        // getSummary text of those elements.
        TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
        settings.setEnabled(true); // 开启离线推送
        settings.setDescr(getSummary());
        JSONObject ext = new JSONObject();
        try {
            ext.put("groupId", 15);
            // The extension is the JSON object's text as UTF-8 bytes; if building it throws, the
            // extension stays unset and the remaining settings are still applied.
            settings.setExt(ext.toString().getBytes("utf-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The Android notification gets a fixed title and the custom notify mode.
        TIMMessageOfflinePushSettings.AndroidSettings androidSettings = new TIMMessageOfflinePushSettings.AndroidSettings();
        androidSettings.setTitle("消息");
        androidSettings.setNotifyMode(TIMMessageOfflinePushSettings.NotifyMode.Custom);
        settings.setAndroidSettings(androidSettings);
        TIMMessageOfflinePushSettings.IOSSettings iosSettings = new TIMMessageOfflinePushSettings.IOSSettings();
        iosSettings.setBadgeEnabled(true);
        iosSettings.setSound("/path/to/sound/file");
        message.setOfflinePushSettings(settings);
    }

    /**
     * Replaces the bubble content with a TextView built by getString from all elements; its text
     * colour depends on which side sent the message.
     */
    @Override
    public void showMessage(ChatMessageAdapter.MessageViewHolder viewHolder, final Activity activity){
        clearView(viewHolder);
        TextView tv = new TextView(AppController.getInstance());
        tv.setTextSize(2, 12);
        tv.setTextColor(AppController.getInstance().getResources().getColor(isSelf() ? R.color.white:R.color.black));
        boolean hasText = false;
        List<TIMElem> elems = new ArrayList<>();
        for (int i = 0; i < message.getElementCount(); ++i){
            elems.add(message.getElement(i));
            // hasText records whether at least one text element exists, which decides the padding
            // step below.
            if (message.getElement(i).getType() == TIMElemType.Text) hasText = true;
        }
        final SpannableStringBuilder builder = getString(elems, activity);
        // A message made only of emoticons gets one leading space ahead of its first image span.
        if (!hasText){
            builder.insert(0," ");
        }
        tv.setText(builder);
        // Width is capped at half the screen so that long text wraps inside the bubble.
        tv.setMaxWidth(CommonUtils.getScreenWidth(null)/2);
        getBubbleView(false, viewHolder).addView(tv);
        Logger.t("Message").d(" tv.getHeight()>>"+tv.getMeasuredHeight());
        showStatus(viewHolder);
    }

    @Override
    public String getSummary(){
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < message.getElementCount(); ++i){
            switch (message.getElement(i).getType()){
                case Text:
                    builder.append(((TIMTextElem)message.getElement(i)).getText());
                    break;
                case Face:
                    byte[] data = ((TIMFaceElem)message.getElement(i)).getData();
                    if (data != null)
                        builder.append(new String(data, Charset.forName("UTF-8")));
                    break;
            }
        }
        return builder.toString();
    }

    @Override
    public void save() {

    }

    /**
     * Counts the decimal digits of num; for example, 7 gives 1 and 12 gives 2. That is the length
     * of the placeholder getString appends for a face.
     */
    private static int getNumLength(int num){
        return String.valueOf(num).length();
    }

    /**
     * Each face becomes its index digits covered by an image span from the asset
     * emoticon/<index>.gif. If the asset cannot be opened, the face adds nothing to the result.
     */
    public static SpannableStringBuilder getString(List<TIMElem> elems, Context context){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for(int i = 0; i < elems.size(); ++i) {
            switch (elems.get(i).getType()) {
                case Text:
                    builder.append(((TIMTextElem) elems.get(i)).getText());
                    break;
                case Face:
                    TIMFaceElem elem = (TIMFaceElem) elems.get(i);
                    // numBegin is where the digits will start, so the span covers exactly them:
                    // index 12 appended at offset 5 gives a span over offsets 5 to 7.
                    int numBegin = builder.length();
                    InputStream is = null;
                    try {
                        is = context.getAssets().open(String.format("emoticon/%d.gif", elem.getIndex()));
                        if (is != null) {
                            Bitmap bitmap = BitmapFactory.decodeStream(is);
                            Matrix matrix = new Matrix();
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            // The image is scaled by 2 in both directions; for example, a 24x24
                            // image becomes 48x48.
                            matrix.postScale(2.0f, 2.0f);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                            CenteredImageSpan span = new CenteredImageSpan(context, bitmap, ImageSpan.ALIGN_BASELINE);
                            builder.append(String.valueOf(elem.getIndex()));
                            int numEnd = numBegin + getNumLength(elem.getIndex());
                            // With EXCLUSIVE_EXCLUSIVE, text typed right before or after the face
                            // does not join its span.
                            builder.setSpan(span, numBegin, numEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            is.close();
                        }
                    } catch (IOException e) {
                        //ignored.
                    }
                default:
                    break;
            }
        }
        return builder;
    }
}
