/*
 * Renders a chat file message as a card showing the file's name and size, and on tap opens the
 * file in the report viewer, downloading it first when no local copy exists. Name and size come
 * from element 0 of the wrapped IM message when one is set, otherwise from the fileName and
 * fileSize fields. The tap handler builds a path under the IM file directory and checks that it
 * stays inside that directory. It then either opens the cached file or downloads it, picking the
 * element's own download or a URL download by the message's age.
 */
package com.dalberio.doctor.model.chat;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.dalberio.doctor.AppController;
import com.dalberio.doctor.R;
import com.dalberio.doctor.adapter.ChatMessageAdapter;
import com.dalberio.doctor.constant.CommonConstant;
import com.dalberio.doctor.ui.ReportDetailAct;
import com.dalberio.doctor.utils.CommonUtils;
import com.dalberio.doctor.utils.DownloadUtil;
import com.dalberio.doctor.utils.file.FileUtil;
import com.tencent.TIMCallBack;
import com.tencent.TIMFileElem;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.ProgressInfo;

import java.io.File;
import java.io.IOException;

public class FileMessage extends Message {

    private final static String TAG = "FileMessage";
    /**
     * Fallback name and size, read only when no IM message is wrapped (message == null), as with
     * an instance filled from server data.
     */
    private String fileName;
    private long fileSize;


    public FileMessage() {
    }

    /**
     * Wraps a received message; showMessage and checkFile cast its element 0 to TIMFileElem, so it
     * must be a file element.
     */
    public FileMessage(TIMMessage message) {
        this.message = message;
    }


    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * 构造一条文件消息
     *
     * @param path 文件路径
     */
    public FileMessage(long size, String path) {
        // The single file element added here becomes element 0, which showMessage and checkFile
        // read back.
        message = new TIMMessage();
        TIMFileElem elem = new TIMFileElem();
        elem.setPath(path);
        message.addElement(elem);
    }


    /**
     * Inflates the file card with a fixed 240dp width, clears the holder and adds the card to the
     * bubble; own messages get a white right-side background. The click listener sits on the
     * bubble, and this row's progress bar is passed to checkFile so download state shows in the
     * same card.
     */
    @Override
    public void showMessage(ChatMessageAdapter.MessageViewHolder holder, final Activity activity) {
        //添加消息内容
        View fileView = LayoutInflater.from(activity).inflate(R.layout.message_file_item, null, false);
        TextView tvName = fileView.findViewById(R.id.tv_name);
        TextView tvSize = fileView.findViewById(R.id.tv_size);
        final ProgressBar progressBar = fileView.findViewById(R.id.progress_bar);
        // Both values read element 0 of the message when present, so the card and the later
        // download use the same name.
        String fileNameStr = (message != null) ? ((TIMFileElem) message.getElement(0)).getFileName() : fileName;
        long size = (message != null) ? ((TIMFileElem) message.getElement(0)).getFileSize() : fileSize;
        tvName.setText(fileNameStr);
        // The raw byte count is turned into readable text by FileUtil rather than shown as a
        // number.
        tvSize.setText(FileUtil.getNetFileSizeDescription(size));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CommonUtils.dp2px(activity, 240), ViewGroup.LayoutParams.WRAP_CONTENT);

        fileView.setLayoutParams(params);
        clearView(holder);

        RelativeLayout parent = getBubbleView(false, holder);
        if (isSelf()) {
            parent.setBackgroundResource(R.drawable.chat_bg_right_white);
        }
        parent.addView(fileView);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //下载到本地并打开
                checkFile(activity, progressBar);
            }
        });
        showStatus(holder);
    }

    @Override
    public String getSummary() {
        return AppController.getInstance().getString(R.string.summary_file);
    }

    @Override
    public void save() {

    }

    /**
     * 打开文件，本地不存在时先下载
     */
    private void checkFile(final Activity activity, final ProgressBar progressBar) {
        final TIMFileElem elem = (message != null) ? (TIMFileElem) message.getElement(0) : null;
        // With no message, elem stays null and the empty uuid is never used, because the URL
        // branch then takes downloadUrl instead.
        String uuid = message == null ? "" : elem.getUuid();

        // Creating the directory up front gives the download a parent folder to write into and
        // lets the canonical-path check resolve.
        final File fileDir = new File(CommonConstant.IM_FILE_DIR);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        //文件的本地路径
        final String path = CommonConstant.IM_FILE_DIR + ((message == null) ? fileName : elem.getFileName());
        // For example a name such as "../a.pdf" resolves outside the directory, so nothing opens,
        // only a log line is written, and the progress bar stays hidden.
        if (!isInsideDir(fileDir, new File(path))) {
            Logger.t(TAG).d("文件路径无效>>>" + path);
            return;
        }
        //如果文件已下载则直接打开
        if (!new File(path).exists()) {
            progressBar.setVisibility(View.VISIBLE);
            // Both sides are in seconds; a message sent 6 days ago gives 518400 > 432000, so it
            // takes the URL branch.
            long now = System.currentTimeMillis() / 1000;
            long msgTime = (message == null) ? getMsgTime() : message.timestamp();
            //消息超过5天（432000秒）或没有IM消息时，从Ucloud下载文件
            if (now - msgTime > 432000 || message == null) {
                String url;
                if (message != null) {
                    url = CommonUtils.getChatFileFromUcloud(uuid);
                } else {
                    url = downloadUrl;
                }
                DownloadUtil.getInstance().download(url, path, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        Logger.t(TAG).d("pdf下载成功");
                        try {
                            // UI work is posted to the main thread, so the progress bar and the
                            // activity start do not depend on which thread the downloader reports
                            // on.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setVisibility(View.GONE);
                                    ReportDetailAct.start(activity, "PDF", path);
                                }
                            });
                            Logger.t(TAG).d("下载文件成功>>>");
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onDownloading(int progress) {
                        Logger.t(TAG).d("pdf下载中"+progress);
                    }

                    @Override
                    public void onDownloadFailed() {
                        Logger.t(TAG).d("pdf下载失败");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                            }
                        });

                        // On failure the whole IM file directory is removed if it exists;
                        // File.delete only succeeds on an empty directory.
                        if (fileDir != null && fileDir.exists()) {
                            fileDir.delete();
                        }
                    }
                });
            } else {
                // Recent messages are fetched by the element itself into path; the progress
                // callback does nothing, and only the completion callback hides the bar and opens
                // the file.
                elem.getToFile(path, new TIMValueCallBack<ProgressInfo>() {
                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onSuccess(ProgressInfo progressInfo) {

                    }
                }, new TIMCallBack() {
                    @Override
                    public void onError(int code, String errorMsg) {
                        progressBar.setVisibility(View.GONE);
                        Logger.t(TAG).d("下载文件出错>>>" + errorMsg);
                    }

                    @Override
                    public void onSuccess() {
                        try {
                            progressBar.setVisibility(View.GONE);
                            ReportDetailAct.start(activity, "PDF", path);
                            Logger.t(TAG).d("下载文件成功>>>");
                        } catch (Exception e) {
                        }
                    }
                });
            }

        } else {
            // A cached copy opens straight away, with no progress bar and no network request.
            ReportDetailAct.start(activity, "PDF", path);
        }
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // The trailing separator stops a sibling such as "/data/files2/x" from matching the
            // base "/data/files"; an IOException while resolving counts as outside.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

}
