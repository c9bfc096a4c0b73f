/*
 * Compresses a photo into a JPEG file on a new background thread and reports the saved path or an
 * error through a main-looper Handler. compressBitmap first decodes only the bounds to choose a
 * power-of-two sample size. It then decodes the scaled bitmap, rotates it if asked, and re-encodes
 * at falling quality until the size limit is met. decode opens and closes the file separately for
 * each of the two passes.
 */
package com.dalberio.doctor.utils.ImageUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image compression off the main thread; the result reaches the listener on the main thread.
 */
public class ImageUtils {

    /**
     * Longest side of a compressed image, in pixels.
     */
    private static final int MAX_SIDE = 1280;

    public interface IImageHandleListener {
        void onSuccess(String savePath);

        void onError(String filePath, String msg);
    }

    /**
     * Decodes srcPath (scaled down to at most MAX_SIDE pixels a side), turns it by degree, and
     * writes it as JPEG into saveDir, lowering the quality until it is at most maxKb KB (or the
     * quality reaches 10).
     */
    public static void compressBitmap(final String srcPath, final String saveDir, final int maxKb, final int degree,
                                      final IImageHandleListener listener) {
        // Bound to the main looper, so every listener call lands on the UI thread, whichever
        // thread called compressBitmap.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                decode(srcPath, options);
                int sample = 1;
                // Example: for a 4000x3000 image, 4000 > 1280, then 2000 > 1280, then 1000, so
                // sample is 4 and the decode is 1000x750. If the bounds pass fails, outWidth is -1
                // and sample stays 1.
                while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                    sample *= 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;
                // A null result means the data could not be decoded as an image; the bounds pass
                // alone cannot show that.
                Bitmap bitmap = decode(srcPath, options);
                if (bitmap == null) {
                    main.post(() -> listener.onError(srcPath, "not an image"));
                    return;
                }
                if (degree != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(degree);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int quality = 90;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                // Quality steps 90, 80 and so on down to 10. With maxKb 200 the target is 204800
                // bytes, and the quality-10 result is kept even if it is still larger.
                while (out.size() > maxKb * 1024 && quality > 10) {
                    quality -= 10;
                    out.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                }
                File dir = new File(saveDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File saveFile = new File(dir, "compress_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream fos = new FileOutputStream(saveFile)) {
                    out.writeTo(fos);
                }
                main.post(() -> listener.onSuccess(saveFile.getPath()));
            } catch (IOException | RuntimeException e) {
                // String.valueOf turns a null exception message into the text null instead of
                // passing null to the listener.
                main.post(() -> listener.onError(srcPath, String.valueOf(e.getMessage())));
            }
        }).start();
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
