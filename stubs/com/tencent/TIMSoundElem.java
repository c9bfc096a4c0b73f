// Stand-in for Tencent IM SDK (com.tencent) TIMSoundElem: a voice clip, from bytes or a local file; the
// bytes travel with the message once it is sent.
package com.tencent;

import java.io.IOException;

public class TIMSoundElem extends TIMElem {
    private byte[] data;
    private String path;
    private long duration;

    public TIMSoundElem() {
        type = TIMElemType.Sound;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    void upload() throws IOException {
        if (data == null) {
            data = readFile(path);
        }
    }

    /**
     * This reads the bytes held here or the local file at path, whereas the SDK fetches the clip
     * from the IM server.
     */
    public void getSound(final TIMValueCallBack<byte[]> cb) {
        byte[] sound = data;
        if (sound == null && path != null) {
            try {
                sound = readFile(path);
            } catch (IOException e) {
                sound = null;
            }
        }
        final byte[] result = sound;
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (result == null) {
                    cb.onError(6004, "sound data not found");
                } else {
                    cb.onSuccess(result);
                }
            }
        });
    }
}
