/*
 * Chat message with one TIMImageElem. One constructor wraps a received message, and the other
 * builds an outgoing one from a local path and a send level. showMessage puts a size-capped
 * ImageView in the bubble, fetches the image bytes through the SDK and decodes a down-sampled
 * bitmap. A tap opens ShowPictureAct with a local file: the element's own path, or a temp copy
 * written from fetched bytes. save writes the bytes to the app's pictures directory and shows a
 * toast with the outcome.
 */
package com.dalberio.doctor.model.chat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.dalberio.doctor.AppController;
import com.dalberio.doctor.R;
import com.dalberio.doctor.adapter.ChatMessageAdapter;
import com.dalberio.doctor.ui.ShowPictureAct;
import com.dalberio.doctor.utils.CommonUtils;
import com.dalberio.doctor.utils.ToastUtils;
import com.dalberio.doctor.utils.file.FileUtil;
import com.tencent.TIMImageElem;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片消息：一个图片元素。显示缩略图，点击看大图，长按可保存。
 */
public class ImageMessage extends Message {

    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * @param path  图片路径
     * @param isOri 是否发送原图
     */
    public ImageMessage(String path, boolean isOri) {
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        // isOri true sends level 0; any other value sends level 1.
        elem.setLevel(isOri ? 0 : 1);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatMessageAdapter.MessageViewHolder viewHolder, final Activity activity) {
        clearView(viewHolder);
        final ImageView imageView = new ImageView(activity);
        int max = CommonUtils.dp2px(activity, 120);
        // maxWidth and maxHeight apply only while adjustViewBounds is true, and the image keeps
        // its aspect ratio inside that square.
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth(max);
        imageView.setMaxHeight(max);
        getBubbleView(true, viewHolder).addView(imageView);
        final TIMImageElem elem = (TIMImageElem) message.getElement(0);
        // The fetch is asynchronous, so the image is set later, when the callback runs.
        elem.getImage(new TIMValueCallBack<byte[]>() {
            @Override
            public void onError(int code, String desc) {
                // Placeholder shown when the SDK cannot supply the bytes.
                imageView.setImageResource(R.drawable.img_err_bg);
            }

            @Override
            public void onSuccess(byte[] data) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the dimensions and allocates no pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                // Targets roughly 400 px on the long side. For 3000x2000, 3000/400 = 7, and the
                // decoder rounds the sample size down to the power of two 4, giving 750x500. For
                // 300x200 the quotient is 0, and max keeps the sample size at 1. If the bounds
                // could not be read, outWidth is -1, which also gives 1.
                options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 400);
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                // decodeByteArray returns null when the bytes are not a decodable image.
                if (bitmap == null) {
                    imageView.setImageResource(R.drawable.img_err_bg);
                } else {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
        getBubbleView(true, viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is set by the sending constructor; it is used only while that file
                // still exists.
                final String path = elem.getPath();
                if (path != null && new File(path).exists()) {
                    ShowPictureAct.start(path, imageView, activity);
                    return;
                }
                // Otherwise the bytes are fetched again. A fetch error is ignored, so the tap then
                // does nothing.
                elem.getImage(new TIMValueCallBack<byte[]>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(byte[] data) {
                        File file = FileUtil.getTempFile(FileUtil.FileType.IMG);
                        // When there is no temp file or the write fails, no viewer opens.
                        if (file != null && write(file, data)) {
                            ShowPictureAct.start(file.getAbsolutePath(), imageView, activity);
                        }
                    }
                });
            }
        });
        // Runs after the bubble is filled and its tap handler is attached.
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        // The summary comes from string resources, not from the image.
        return AppController.getInstance().getString(R.string.summary_image);
    }

    /**
     * 保存到相册目录
     */
    @Override
    public void save() {
        ((TIMImageElem) message.getElement(0)).getImage(new TIMValueCallBack<byte[]>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtils.showShort(AppController.getInstance().getString(R.string.chat_save_fail));
            }

            @Override
            public void onSuccess(byte[] data) {
                // getExternalFilesDir returns null when external storage is unavailable. Both
                // directories are private to the app, not the shared gallery.
                File dir = AppController.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (dir == null) {
                    dir = AppController.getInstance().getFilesDir();
                }
                // Named after the message id, so saving the same message twice overwrites one
                // file.
                File file = new File(dir, message.getMsgId() + ".jpg");
                ToastUtils.showShort(AppController.getInstance().getString(write(file, data) ? R.string.chat_save_succ : R.string.chat_save_fail));
            }
        });
    }

    /**
     * Overwrites any existing file, and try-with-resources closes the stream. Any IOException,
     * including one on close, returns false.
     */
    private static boolean write(File file, byte[] data) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
