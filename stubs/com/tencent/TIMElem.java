// Stand-in for Tencent IM SDK (com.tencent) TIMElem: one element of a message.
package com.tencent;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public abstract class TIMElem {
    protected TIMElemType type = TIMElemType.Invalid;

    public TIMElemType getType() {
        return type;
    }

    /** Called when the message is sent: elements that point at a local file take its bytes along. */
    void upload() throws IOException {
    }

    static byte[] readFile(String path) throws IOException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new IOException("file not found: " + path);
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] data = new byte[(int) in.length()];
            in.readFully(data);
            return data;
        }
    }
}
