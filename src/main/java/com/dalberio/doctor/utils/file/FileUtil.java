/*
 * File helpers for the app cache. getTempFile makes empty files with unique names. getFilePath
 * turns a Uri into a readable local path, copying the content into such a temp file when no path
 * exists. getNetFileSizeDescription formats a byte count with binary units. Failures return null
 * or an empty string instead of throwing.
 */
package com.dalberio.doctor.utils.file;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalberio.doctor.AppController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * 文件工具：临时文件、Uri 转路径、文件大小描述
 */
public class FileUtil {

    public enum FileType {
        IMG,
        AUDIO
    }

    /**
     * 在缓存目录创建一个空的临时文件，失败返回 null
     */
    public static File getTempFile(FileType type) {
        // getExternalCacheDir returns null when shared storage is unavailable; the internal cache
        // is then used instead.
        File dir = AppController.getInstance().getExternalCacheDir();
        if (dir == null) {
            dir = AppController.getInstance().getCacheDir();
        }
        try {
            // createTempFile puts a unique part between the prefix and suffix, so separate calls
            // never get the same file.
            return type == FileType.IMG ? File.createTempFile("IMG_", ".jpg", dir) : File.createTempFile("AUDIO_", ".amr", dir);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uri 对应的本地文件路径。内容 Uri 没有路径时把内容复制到临时文件；失败返回空串。
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // A DATA path is used only if a file really exists there; otherwise the content is
            // copied.
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            // no DATA column: fall back to copying the content
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The copy always gets a .jpg name, whatever the content type is.
        File file = getTempFile(FileType.IMG);
        if (file == null) {
            return "";
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return "";
            }
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }

    /**
     * 文件大小描述，例如 1536 -> "1.50KB"
     */
    public static String getNetFileSizeDescription(long size) {
        DecimalFormat format = new DecimalFormat("###.00");
        // Binary units: 1048576 gives 1.00MB, while 1023 stays 1023B. The fraction is rounded to
        // two places.
        if (size >= 1024L * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
        } else if (size >= 1024L * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        } else if (size >= 1024) {
            return format.format(size / 1024.0) + "KB";
        }
        return size + "B";
    }
}
