/*
 * Group chat screen that reads a conversation id and title from its intent and hands them to a
 * ChatMessagePresenter. It renders the messages the presenter feeds back through the ChatView
 * callbacks. The messages list backs the adapter directly, with live messages appended at the end
 * and loaded history inserted at the front, so every change is followed by notifyDataSetChanged.
 * Text, voice, camera photos, picked images and picked files all end in presenter.sendMessage,
 * with picked media returning through onActivityResult by request code. Observers are registered
 * at the end of initView and unregistered in onDestroy, and onPause stores the draft and marks
 * messages read.
 */
package com.dalberio.doctor.ui.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.dalberio.doctor.R;
import com.dalberio.doctor.adapter.ChatMessageAdapter;
import com.dalberio.doctor.event.RefreshEvent;
import com.dalberio.doctor.model.chat.CustomMessage;
import com.dalberio.doctor.model.chat.FileMessage;
import com.dalberio.doctor.model.chat.ImageMessage;
import com.dalberio.doctor.model.chat.Message;
import com.dalberio.doctor.model.chat.MessageFactory;
import com.dalberio.doctor.model.chat.TextMessage;
import com.dalberio.doctor.model.chat.VoiceMessage;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.base.MvpBaseActivity;
import com.dalberio.doctor.ui.chat.contract.ChatView;
import com.dalberio.doctor.ui.chat.presenter.ChatMessagePresenter;
import com.dalberio.doctor.utils.MediaUtil;
import com.dalberio.doctor.utils.RecorderUtil;
import com.dalberio.doctor.utils.file.FileUtil;
import com.dalberio.doctor.widget.TopBarSwich.TopBarClickAdapter;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;
import com.dalberio.doctor.widget.chat.ChatInput;
import com.dalberio.doctor.widget.chat.VoiceSendingView;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends MvpBaseActivity implements ChatView {
    @BindView(R.id.voice_sending)
    VoiceSendingView voiceSendingView;
    @BindView(R.id.top_bar)
    TopBarSwitch topBarSwitch;
    @BindView(R.id.list)
    ListView listView;
    @BindView(R.id.input_panel)
    ChatInput input;

    /**
     * Title view returned by the top bar; it also shows the typing notice until resetTitleTask
     * puts the title back.
     */
    private TextView titleView;
    private ChatMessageAdapter adapter;
    /**
     * Shared with the adapter, so its index order is the on-screen order and context-menu
     * positions index straight into it.
     */
    private List<Message> messages = new ArrayList<>();
    /**
     * Replaced by sendPhoto only when its temp file exists, and read back in onActivityResult for
     * request 100.
     */
    private Uri photoUri; //拍照图片uri
    /**
     * One recorder reused for every press of the voice button; its interval and file path describe
     * the latest recording.
     */
    private RecorderUtil recorder = new RecorderUtil();
    /**
     * Y of the ACTION_DOWN on the voice button, compared against later move and release positions.
     */
    private float startY;
    /**
     * Created with the activity, so it posts to the main thread; used only to delay
     * resetTitleTask.
     */
    private Handler handler = new Handler();
    private String title;
    /**
     * Rescheduled on every typing notice, so the notice stays until 3000 ms after the most recent
     * one.
     */
    private Runnable resetTitleTask = new Runnable() {
        @Override
        public void run() {
            titleView.setText(title);
        }
    };
    private TIMConversationType conversationType;
    private String groupId;
    private String groupName;

    /**
     * A null or empty id opens nothing; the id and title travel as the groupId and groupName
     * extras that initView reads back.
     */
    public static void start(Context context, String id, String title, TIMConversationType type) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("groupId", id);
        intent.putExtra("groupName", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    @Override
    protected BasePresenter createPresenter() {
        return createChatPresenter();
    }

    @Override
    protected void initView() {
        // groupId identifies the conversation for the presenter and is passed on to the member
        // list.
        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("groupName");
        //初始化顶部标题栏
        title = groupName;
        TopBarClickAdapter topBarClickAdapter = new TopBarClickAdapter() {
            @Override
            public void leftClick(View v) {
                finish();
            }

            @Override
            public void right2Click(View v) {
                // The member list reads this group's id under the roomId key.
                Intent memberList = new Intent(mAct, ChatMemberListAct.class);
                memberList.putExtra("roomId", groupId);
                startActivity(memberList);
            }
        };
        // setTopBarClickListener returns the title view, kept so the typing notice can replace its
        // text later.
        titleView = topBarSwitch.setTopBarClickListener(topBarClickAdapter);
        titleView.setText(title);
        // right2 (the member list) is shown with a text label
        ((TextView) topBarSwitch.setItemsVisibility(new int[]{1, 0, 0, 1}).get(1).get("text")).setText("成员");


        Intent intent = getIntent();
        conversationType = (TIMConversationType) intent.getSerializableExtra("type");
        conversationType = TIMConversationType.Group;
        ((ChatMessagePresenter) presenter).setConversation(groupId, conversationType);

        input.setChatView(this);
        // The adapter reads messages directly, so later additions only need notifyDataSetChanged.
        adapter = new ChatMessageAdapter(this, R.layout.item_message, messages);
        listView.setAdapter(adapter);
        // Normal transcript mode scrolls to new items only when the list is already at the bottom.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list collapses the input panel; returning false leaves scrolling
                // and long-press to the list itself.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    input.setInputMode(ChatInput.InputMode.NONE);
                }

                return false;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops at the top, older history is requested before the first
                // shown message, or with null when the list is empty.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (firstVisibleItem == 0) {
                        ((ChatMessagePresenter) presenter).loadMessages(messages.size() > 0 ? messages.get(0).getMessage() : null);
                    }
                }
            }

            // Last first-visible index from onScroll, read when scrolling stops.
            private int firstVisibleItem;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.firstVisibleItem = firstVisibleItem;
            }
        });
        registerForContextMenu(listView);
        // startY minus the current Y is how far the finger has moved up from where it pressed the
        // voice button. For example, a start of 900 and a current 780 gives 120, which is past the
        // 100 threshold. Under 20 counts as back near the start, and between 20 and 100 the view
        // is left as it was. A release short of 100 sends the recording.
        input.setVoiceTouchListener(event -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = event.getY();
                    startVoiceRecording();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveY = event.getY();
                    if ((startY - moveY) > 100) {
                        voiceSendingView.showCancel();
                    }
                    if ((startY - moveY) < 20) {
                        voiceSendingView.showRecording();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    float upY = event.getY();
                    // A release more than 100 above the start stops the recorder without sending
                    // anything.
                    if ((startY - upY) > 100) {
                        voiceSendingView.showCancel();
                        voiceSendingView.release();
                        voiceSendingView.setVisibility(View.GONE);
                        recorder.stopRecording();
                    } else {
                        // Released anywhere short of that: stopVoiceRecording decides by length
                        // whether to send.
                        stopVoiceRecording();
                    }
                    break;
                // Any other action, such as a cancel, stops and hides the recording; a pointer
                // still within 20 of the start then also goes through stopVoiceRecording.
                default:
                    voiceSendingView.showCancel();
                    voiceSendingView.release();
                    voiceSendingView.setVisibility(View.GONE);
                    recorder.stopRecording();
                    float endY = event.getY();
                    if ((startY - endY) < 20) {
                        stopVoiceRecording();
                    }
                    break;
            }
        });
        switch (this.conversationType) {
            case C2C:
                break;
            case Group:
                break;
            default:
                break;
        }
        ((ChatMessagePresenter) presenter).registerObservers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //草稿
        if (input.getText().length() > 0) {
            TextMessage message = new TextMessage(input.getText());
            ((ChatMessagePresenter) presenter).saveDraft(message.getMessage());
        } else {
            ((ChatMessagePresenter) presenter).saveDraft(null);
        }
        // Listeners are told to refresh, the conversation is marked read and any media playback
        // stops whenever the screen leaves the foreground.
        RefreshEvent.getInstance().onRefresh();
        ((ChatMessagePresenter) presenter).setMessagesRead();
        MediaUtil.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        // Drops the presenter observers registered in initView, so callbacks stop reaching this
        // activity.
        super.onDestroy();
        ((ChatMessagePresenter) presenter).unregisterObservers();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_chat;
    }

    /**
     * Protected factory that a subclass can override; initView casts the presenter to
     * ChatMessagePresenter, so any replacement must be one.
     */
    protected ChatMessagePresenter createChatPresenter() {
        return new ChatMessagePresenter();
    }

    @Override
    public void showMessage(TIMMessage message) {
        // A null message only redraws the list with its current contents.
        if (message == null) {
            adapter.notifyDataSetChanged();
        } else {
            // MessageFactory wraps the TIMMessage; a null result has no display form and is
            // dropped.
            Message mMessage = MessageFactory.getMessage(message);
            if (mMessage != null) {
                // Custom messages are never added to the list; a TYPING one only swaps the title
                // for the typing text for 3 seconds.
                if (mMessage instanceof CustomMessage) {
                    CustomMessage.Type type = ((CustomMessage) mMessage).getType();
                    switch (type) {
                        case TYPING:
                            titleView.setText(getString(R.string.chat_typing));
                            handler.removeCallbacks(resetTitleTask);
                            handler.postDelayed(resetTitleTask, 3000);
                            break;
                    }
                    return;
                }
                // setHasTime receives the message shown just before this one, or null when the
                // list is empty.
                if (messages.size() == 0) //没有消息
                {
                    mMessage.setHasTime(null);
                } else {
                    mMessage.setHasTime(messages.get(messages.size() - 1).getMessage());
                }
                messages.add(mMessage);
                adapter.notifyDataSetChanged();
                // Jumps to the newly appended last item.
                listView.setSelection(adapter.getCount() - 1);
            }
        }
    }

    @Override
    public void showMessage(List<TIMMessage> timMessages) {
        // Adds a page of history: each kept message is inserted at index 0, so inputs [C, B, A]
        // end up as A, B, C at the front of the list.
        int addCount = 0;
        for (int i = 0; i < timMessages.size(); ++i) {
            Message mMessage = MessageFactory.getMessage(timMessages.get(i));
            // Deleted messages, those with no display form, and TYPING or INVALID custom messages
            // are skipped and not counted in addCount.
            if (mMessage == null || timMessages.get(i).status() == TIMMessageStatus.HasDeleted) {  //has delete not add
                continue;
            }
            if (mMessage instanceof CustomMessage) {
                CustomMessage customMessage = (CustomMessage) mMessage;
                if (customMessage.getType() == CustomMessage.Type.TYPING || customMessage.getType() == CustomMessage.Type.INVALID) {
                    continue;
                }
            }
            ++addCount;
            // The next input element is this message's previous neighbour on screen and goes to
            // setHasTime; the last input element, which lands first, gets none.
            if (i != timMessages.size() - 1) {
                mMessage.setHasTime(timMessages.get(i + 1));
                messages.add(0, mMessage);
            } else {
                messages.add(0, mMessage);
            }
        }

        adapter.notifyDataSetChanged();
        if (listView != null) {
            // Selecting addCount keeps the previously first item at the top: after 3 are added,
            // position 3 is the old first item.
            listView.setSelection(addCount);
        }
    }

    @Override
    public void clearAllMessage() {
        // Only empties the backing list; the adapter is not notified here.
        messages.clear();
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {//send message fail
        // Failed messages are matched by unique id; only code 80001 sets a description, and any
        // other code just redraws the list.
        long id = message.getMsgUniqueId();
        for (Message msg : messages) {
            if (msg.getMessage().getMsgUniqueId() == id && code == 80001) {//发送内容包含敏感词
                msg.setDesc(getString(R.string.chat_content_bad));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void sendImage() {
        //发送照片
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 200);
    }

    @Override
    public void sendPhoto() {
        // Request 100: the camera is asked to write into photoUri.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens when no camera app can handle the intent.
        if (intent.resolveActivity(getPackageManager()) != null) {
            File picture = FileUtil.getTempFile(FileUtil.FileType.IMG);
            if (picture != null && picture.exists()) {
                photoUri = Uri.fromFile(picture);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void sendText() {
        //发送消息
        TextMessage message = new TextMessage(input.getText());
        ((ChatMessagePresenter) presenter).sendMessage(message);
        input.setText("");
    }

    @Override
    public void sendFile() {
        //发送文件
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Request 300: any content type; the picked result is sent as a FileMessage.
        intent.setType("*/*");
        startActivityForResult(intent, 300);
    }

    /**
     * Runs on ACTION_DOWN: shows the overlay in its recording state and starts the recorder.
     */
    public void startVoiceRecording() {
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.showRecording();
        recorder.startRecording();
    }

    public void stopVoiceRecording() {
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        recorder.stopRecording();
        // An interval below 1, as getTimeInterval reports it, shows a too-short toast; anything
        // longer is sent as a VoiceMessage with that interval and the recorder's file path.
        if (recorder.getTimeInterval() < 1) {
            Toast.makeText(this, getResources().getString(R.string.chat_audio_too_short), Toast.LENGTH_SHORT).show();
        } else {
            VoiceMessage message = new VoiceMessage(recorder.getTimeInterval(), recorder.getFilePath());
            ((ChatMessagePresenter) presenter).sendMessage(message);
        }
    }

    @Override
    public void sending() {
        // Typing notices go out as online messages only in C2C conversations.
        if (conversationType == TIMConversationType.C2C) {
            Message message = new CustomMessage(CustomMessage.Type.TYPING);
            ((ChatMessagePresenter) presenter).sendOnlineMessage(message.getMessage());
        }
    }

    @Override
    public void showDraft(TIMMessageDraft draft) {
        // Draft elements are turned into text and appended to whatever is already typed.
        input.getText().append(TextMessage.getString(draft.getElems(), this));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Item ids 1, 2 and 3 are delete, resend and save, matched in onContextItemSelected;
        // resend appears only for failed sends and save only for images.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        Message message = messages.get(info.position);
        menu.add(0, 1, 0, this.getString(R.string.chat_del));
        if (message.isSendFail()) {
            menu.add(0, 2, 0, this.getString(R.string.chat_resend));
        }
        if (message instanceof ImageMessage) {
            menu.add(0, 3, 0, this.getString(R.string.chat_save));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // info.position indexes messages directly because the adapter shows exactly this list.
        Message message = messages.get(info.position);
        switch (item.getItemId()) {
            // Delete removes the message through Message.remove, then from the list, and redraws.
            case 1:
                //delete message
                message.remove();
                messages.remove(info.position);
                adapter.notifyDataSetChanged();
                break;
            // Resend removes the entry from the list and passes the same Message to sendMessage.
            case 2:
                //resend message
                messages.remove(message);
                ((ChatMessagePresenter) presenter).sendMessage(message);
                break;
            // Saving is left to Message.save.
            case 3:
                //save image
                message.save();
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera result: files over 1024 * 1024 * 10 = 10485760 bytes are refused, and missing or
        // empty files get the not-exist toast.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (photoUri != null) {
                    String path = photoUri.getPath();
                    File file = new File(path);
                    if (file.exists() && file.length() > 0) {
                        if (file.length() > 1024 * 1024 * 10) {
                            Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                        } else {
                            ImageMessage message = new ImageMessage(path, false);
                            ((ChatMessagePresenter) presenter).sendMessage(message);
                        }
                    } else {
                        Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (requestCode == 200 || requestCode == 300) {
            if (resultCode == RESULT_OK) {
                // A chooser result without data is ignored.
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                // FileUtil turns the content uri into a path; the same existence and 10 MB checks
                // as for camera photos apply.
                String path = FileUtil.getFilePath(this, uri);
                File file = new File(path);
                if (file.exists() && file.length() > 0) {
                    if (file.length() > 1024 * 1024 * 10) {
                        Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();

                    } else {
                        // 200 is a picked image, 300 a picked file.
                        Message message = requestCode == 200 ? new ImageMessage(path, false) : new FileMessage(file.length(), path);
                        ((ChatMessagePresenter) presenter).sendMessage(message);
                    }
                } else {
                    Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                }

            }
        } else if (requestCode == 400) {
            if (resultCode == RESULT_OK) {
                boolean isOri = data.getBooleanExtra("isOri", false);
                String path = data.getStringExtra("path");
            }
        }
    }
}
