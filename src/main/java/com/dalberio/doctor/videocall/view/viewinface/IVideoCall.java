/*
 * Callbacks for the view side of a video call. They report room create, join and exit results with
 * error codes, incoming text and custom messages, camera state for lists of user ids, the call
 * timer and small user tiles.
 */
package com.dalberio.doctor.videocall.view.viewinface;

import com.dalberio.doctor.ui.chat.contract.ChatView;

import java.util.List;

public interface IVideoCall extends ChatView{

    void createRoomSuc();

    void createRoomFail(int errCode);

    void joinRoomSuc();

    void joinRoomFail(int errCode);

    void exitRoomSuc();

    void exitRoomFail(int errCode);

    void sendCustomMsg(String customMsg, int action);

    void refreshText(String sender, String text);

    void actionHasNoCamera(List<String> idList);

    void actionHasOpenCamera(List<String> idList);

    void refreshTime(final String time, boolean isRed);

    void addSmallDescription(final int posLeft, final int posWidth, final int posHeight, final String name, final String avatar,final String uid);

    @Override
    void clearAllMessage();

    void removeSmallDescription(String userToDel);
}
