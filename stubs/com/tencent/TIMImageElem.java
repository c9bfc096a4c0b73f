// Stand-in for Tencent IM SDK (com.tencent) TIMImageElem: a picture from a local file; the bytes travel
// with the message once it is sent, and getImage hands them to whoever shows it.
package com.tencent;

import java.io.IOException;

public class TIMImageElem extends TIMElem {
    private String path;
    private int level;
    private byte[] data;

    public TIMImageElem() {
        type = TIMElemType.Image;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** 0 = send the original, 1 = compressed (the stand-in keeps the bytes either way). */
    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    @Override
    void upload() throws IOException {
        if (data == null) {
            data = readFile(path);
        }
    }

    public void getImage(final TIMValueCallBack<byte[]> cb) {
        byte[] image = data;
        if (image == null && path != null) {
            try {
                image = readFile(path);
            } catch (IOException e) {
                image = null;
            }
        }
        final byte[] result = image;
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (result == null) {
                    cb.onError(6004, "image data not found");
                } else {
                    cb.onSuccess(result);
                }
            }
        });
    }
}
