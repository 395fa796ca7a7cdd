/*
 * Shrinks an image file in two passes, first by decoding fewer pixels and then by lowering JPEG
 * quality. The encoded bytes stay in memory until the final size is known, and only then is one
 * file written.
 */
package com.bratevel.shoutulib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtil {

    /**
     * Writes a smaller JPEG copy of the image into the image folder and returns its path: the
     * image is scaled down (by powers of two) to fit width x height, then its quality is lowered
     * until it takes at most maxBytes (or quality reaches 10). Returns the original path when the
     * image cannot be read or written.
     */
    public static String getCompressPath(String path, int width, int height, long maxBytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions and allocates no pixels, so the sample size
        // can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The factor doubles only while the halved image would still cover both targets. For a
        // 4000x3000 image, a 1000x750 target gives sample 4, while a 1000x1000 target gives 2,
        // because 4 would leave only 750 in height.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps 90, 80 and so on down to 10 at most, so the loop ends even when maxBytes
        // is never reached.
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        File file = new File(FileUtil.getImageCachePath(), "compress_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            out.writeTo(fos);
            fos.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogSuperUtil.i("Tag", "e=" + e);
            return path;
        }
    }
}
