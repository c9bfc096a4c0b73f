// Stand-in for Tencent IM SDK (com.tencent) TIMFileElem: a file from a local path; name, size and bytes
// travel with the message once it is sent, and getToFile writes them out again.
package com.tencent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class TIMFileElem extends TIMElem {
    private String path;
    private String fileName;
    private long fileSize;
    private String uuid;
    private byte[] data;

    public TIMFileElem() {
        type = TIMElemType.File;
    }

    public void setPath(String path) {
        this.path = path;
        this.fileName = new File(path).getName();
        this.fileSize = new File(path).length();
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    void upload() throws IOException {
        if (data == null) {
            data = readFile(path);
            fileSize = data.length;
            uuid = UUID.randomUUID().toString();
        }
    }

    /**
     * The SDK downloads the file from its server and reports progress as bytes arrive; this stub
     * copies the bytes it holds, or rereads the source path, and reports progress only once, at
     * full size.
     */
    public void getToFile(final String toPath, final TIMValueCallBack<ProgressInfo> progress, final TIMCallBack cb) {
        int code = 0;
        String desc = null;
        try {
            byte[] bytes = data != null ? data : readFile(path);
            try (FileOutputStream out = new FileOutputStream(toPath)) {
                out.write(bytes);
            }
        } catch (IOException e) {
            code = 6004;
            desc = e.getMessage();
        }
        final int fCode = code;
        final String fDesc = desc;
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (fCode != 0) {
                    cb.onError(fCode, fDesc);
                } else {
                    if (progress != null) {
                        progress.onSuccess(new ProgressInfo(fileSize, fileSize));
                    }
                    cb.onSuccess();
                }
            }
        });
    }
}
