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

    void sendCustomMsg(String cmd, int errCode);

    void refreshText(String time, String notice);

    void actionHasNoCamera(List<String> idList);

    void actionHasOpenCamera(List<String> idList);

    void refreshTime(final String time, boolean show);

    void addSmallDescription(final int leftMargin, final int rightMargin, final int bottomMargin, final String id, final String icon,final String name);

    @Override
    void clearAllMessage();

    void removeSmallDescription(String userToDel);
}
