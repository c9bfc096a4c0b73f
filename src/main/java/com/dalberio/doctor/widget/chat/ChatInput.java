/*
 * Builds a chat input bar in code: a row with a mode toggle, a text field or hold-to-talk button,
 * an emoticon button, and add and send buttons, above an emoticon grid and an image/photo panel.
 * setInputMode is the one place that switches modes and shows the matching panel and keyboard.
 * updateButtons runs after every mode or text change and picks whether send or add shows. Clicks
 * go to the ChatView given by setChatView, which must be set before send, image or photo is
 * clicked, and hold-to-talk touches go to the VoiceTouchListener.
 */
package com.dalberio.doctor.widget.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalberio.doctor.R;
import com.dalberio.doctor.ui.chat.contract.ChatView;
import com.dalberio.doctor.utils.CommonUtils;
import com.dalberio.doctor.utils.EmoticonUtil;
import com.dalberio.doctor.widget.CenteredImageSpan;

import java.io.IOException;
import java.io.InputStream;

/**
 * 聊天输入栏：文字（可插表情）、按住说话、更多（图片、拍照），把操作交给 ChatView。
 */
public class ChatInput extends LinearLayout implements TextWatcher {

    public enum InputMode {
        TEXT,
        VOICE,
        EMOTICON,
        MORE,
        NONE
    }

    /**
     * 按住说话按钮的触摸事件
     */
    public interface VoiceTouchListener {
        void onVoiceTouch(MotionEvent event);
    }

    private final EditText editText;
    private final TextView btnVoice;
    private final ImageView btnMode;
    private final ImageView btnAdd;
    private final TextView btnSend;
    private final LinearLayout emoticonPanel;
    private final LinearLayout morePanel;
    private ChatView chatView;
    private VoiceTouchListener voiceTouchListener;
    private InputMode inputMode = InputMode.NONE;
    private boolean moreEnabled = true;

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.white));
        // Buttons are 40dp squares and 8dp is the shared padding; the bar uses half of it, 4dp,
        // around its edge.
        int size = CommonUtils.dp2px(context, 40);
        int pad = CommonUtils.dp2px(context, 8);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        btnMode = icon(context, R.drawable.mic_icon, pad);
        bar.addView(btnMode, new LayoutParams(size, size));
        editText = new EditText(context);
        editText.setMaxLines(4);
        editText.addTextChangedListener(this);
        // The text field and the hold-to-talk button both take weight 1 in the bar, and
        // setInputMode keeps exactly one of them visible, so whichever shows fills the space
        // between the icons.
        bar.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        btnVoice = new TextView(context);
        btnVoice.setText(R.string.chat_hold_talk);
        btnVoice.setGravity(Gravity.CENTER);
        btnVoice.setBackgroundResource(R.drawable.btn_normal_gray);
        btnVoice.setVisibility(GONE);
        bar.addView(btnVoice, new LayoutParams(0, size, 1));
        ImageView btnEmoticon = icon(context, R.drawable.chat_emoji, pad);
        bar.addView(btnEmoticon, new LayoutParams(size, size));
        btnAdd = icon(context, R.drawable.add_input_icon, pad);
        bar.addView(btnAdd, new LayoutParams(size, size));
        btnSend = new TextView(context);
        btnSend.setText(R.string.chat_send);
        btnSend.setGravity(Gravity.CENTER);
        btnSend.setTextColor(getResources().getColor(R.color.white));
        btnSend.setBackgroundColor(getResources().getColor(R.color.main_blue));
        btnSend.setVisibility(GONE);
        bar.addView(btnSend, new LayoutParams(size * 3 / 2, size));

        emoticonPanel = new LinearLayout(context);
        emoticonPanel.setOrientation(VERTICAL);
        emoticonPanel.setVisibility(GONE);
        addView(emoticonPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout row = null;
        // Lays the emoticons out eight per row, each a weighted cell; with 20 emoticons, rows of
        // 8, 8 and 4 are built, and the last row's 4 cells each take a quarter of the width. A row
        // is created when i is 0, so row is set before the first face is added.
        for (int i = 0; i < EmoticonUtil.emoticonData.length; i++) {
            if (i % 8 == 0) {
                row = new LinearLayout(context);
                emoticonPanel.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, size));
            }
            final int index = i;
            ImageView face = new ImageView(context);
            face.setPadding(pad, pad, pad, pad);
            face.setImageBitmap(emoticon(context, i));
            face.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    insertEmoticon(index);
                }
            });
            row.addView(face, new LayoutParams(0, size, 1));
        }

        morePanel = new LinearLayout(context);
        morePanel.setVisibility(GONE);
        morePanel.setPadding(pad, pad, pad, pad);
        addView(morePanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        morePanel.addView(moreItem(context, R.string.chat_image, new OnClickListener() {
            @Override
            public void onClick(View v) {
                chatView.sendImage();
            }
        }), new LayoutParams(0, size * 3 / 2, 1));
        morePanel.addView(moreItem(context, R.string.chat_photo, new OnClickListener() {
            @Override
            public void onClick(View v) {
                chatView.sendPhoto();
            }
        }), new LayoutParams(0, size * 3 / 2, 1));

        // Each toggle opens its mode, and a second click while in that mode returns to TEXT, which
        // also brings the keyboard back.
        btnMode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setInputMode(inputMode == InputMode.VOICE ? InputMode.TEXT : InputMode.VOICE);
            }
        });
        btnEmoticon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setInputMode(inputMode == InputMode.EMOTICON ? InputMode.TEXT : InputMode.EMOTICON);
            }
        });
        btnAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setInputMode(inputMode == InputMode.MORE ? InputMode.TEXT : InputMode.MORE);
            }
        });
        btnSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chatView.sendText();
            }
        });
        btnVoice.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // The button looks pressed only while the finger is down or moving, and up or
                // cancel clears it. Returning true consumes the down event, which keeps the later
                // moves and the up coming to this handler, so the listener sees the whole gesture.
                btnVoice.setSelected(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE);
                if (voiceTouchListener != null) {
                    voiceTouchListener.onVoiceTouch(event);
                }
                return true;
            }
        });
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    public void setVoiceTouchListener(VoiceTouchListener listener) {
        this.voiceTouchListener = listener;
    }

    /**
     * 视频通话里不用“更多”
     */
    public void setMoreEnabled(boolean enabled) {
        moreEnabled = enabled;
        updateButtons();
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * Makes every view agree with the new mode: VOICE swaps the text field for the hold-to-talk
     * button and the mic icon for a keyboard icon, the emoticon and more panels show only in their
     * own modes, and the keyboard is shown only for TEXT and hidden for every other mode, NONE
     * included. It ends with updateButtons because send depends on the mode as well as the text.
     */
    public void setInputMode(InputMode mode) {
        inputMode = mode;
        boolean voice = mode == InputMode.VOICE;
        btnMode.setImageResource(voice ? R.drawable.ic_keyboard : R.drawable.mic_icon);
        editText.setVisibility(voice ? GONE : VISIBLE);
        btnVoice.setVisibility(voice ? VISIBLE : GONE);
        emoticonPanel.setVisibility(mode == InputMode.EMOTICON ? VISIBLE : GONE);
        morePanel.setVisibility(mode == InputMode.MORE ? VISIBLE : GONE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mode == InputMode.TEXT) {
            editText.requestFocus();
            if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        updateButtons();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Notifies the ChatView on every change that leaves text in the field, such as each typed
        // character; clearing the field, or any change made before setChatView, notifies nothing.
        if (chatView != null && s.length() > 0) {
            chatView.sending();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateButtons();
    }

    private void updateButtons() {
        // Send and add are never shown together. With text in any mode but VOICE, send shows and
        // add hides; in VOICE, or with an empty field, send hides and add shows unless moreEnabled
        // is false. Example: typing "a" in TEXT shows send, and switching to VOICE with "a" still
        // in the field hides it again.
        boolean hasText = editText.getText().length() > 0 && inputMode != InputMode.VOICE;
        btnSend.setVisibility(hasText ? VISIBLE : GONE);
        btnAdd.setVisibility(!hasText && moreEnabled ? VISIBLE : GONE);
    }

    /**
     * 插入表情：文字为表情序号，上面盖一个图片（TextMessage 据此拆出表情元素）
     */
    private void insertEmoticon(int index) {
        Bitmap bitmap = emoticon(getContext(), index);
        if (bitmap == null) {
            return;
        }
        // The field holds the index digits, such as "12" for emoticon 12, and the image span
        // covers all of them, so the user sees one picture while getText returns the digits.
        String text = String.valueOf(index);
        SpannableString span = new SpannableString(text);
        // The picture is drawn at twice the decoded bitmap's width and height. The
        // exclusive-exclusive flag keeps text typed right before or after the picture outside the
        // span.
        span.setSpan(new CenteredImageSpan(getContext(), Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 2, bitmap.getHeight() * 2, true), ImageSpan.ALIGN_BASELINE),
                0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // getSelectionStart is -1 when the field has no selection, so it is clamped to 0 and the
        // emoticon goes at the start. The insert fires the text watcher, which updates the buttons
        // and notifies the ChatView just as typing does.
        int start = Math.max(editText.getSelectionStart(), 0);
        editText.getText().insert(start, span);
    }

    /**
     * Decodes emoticon/<index>.gif from the assets as a still bitmap, used both for the grid cells
     * and for inserted spans. It returns null when the asset can't be opened, and BitmapFactory
     * also returns null for data it can't decode. Try-with-resources closes the stream either way.
     */
    private static Bitmap emoticon(Context context, int index) {
        try (InputStream is = context.getAssets().open(String.format("emoticon/%d.gif", index))) {
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            return null;
        }
    }

    private static ImageView icon(Context context, int res, int pad) {
        ImageView view = new ImageView(context);
        view.setImageResource(res);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private static TextView moreItem(Context context, int text, OnClickListener listener) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(listener);
        return view;
    }
}
