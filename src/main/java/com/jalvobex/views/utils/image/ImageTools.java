/*
 * Resizes a local image into a cached PNG when either side reaches 320 pixels, and returns the
 * path the caller should use. It reads only the bounds first and picks target dimensions from
 * them. It then decodes with a power-of-two sample size from calculateInSampleSize to limit
 * memory, scales to the exact size and writes the result into the app cache directory. On a caught
 * I/O error or a failed write it returns the original path.
 */
package com.jalvobex.views.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageTools {

    private static final String TAG = "ImageTools";
    private static final Object DEFAULT_IMAGE_NAME = "imageResized.png";

    public static String resizeImageIfNecessary(String imagePath, Context context) {

        File file = new File(imagePath);
        // The output name is the absolute hash of the input path plus a fixed suffix, so the same
        // source path maps to the same cache file and each call overwrites it.
        final String path = context.getCacheDir().getAbsolutePath()+ "/" + Math.abs(imagePath.hashCode()) + DEFAULT_IMAGE_NAME;

        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without
            // allocating pixels.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(file),null,o);

            int height = o.outHeight;
            int width = o.outWidth;

            // Only images under 320 on both sides are left alone; 300x600 still gets resized.
            if (height < 320 && width < 320) {
                Log.d(TAG, "Return imagePath " + imagePath);
                return imagePath;
            }

            double widthRatio = 0d;
            double heightRatio = 0d;
            // Square images go to 512x512 and all others to 512x384, whatever their aspect ratio.
            // For example, 600x1200 gives ratios of about 0.853 and 0.32, so a portrait image
            // comes out landscape.
            if (width == height) {
                widthRatio = heightRatio = 512d / (double) width;
            } else {
                widthRatio = 512d / (double) width;
                heightRatio = 384d / (double) height;
            }

            // The bounds decode's options still hold outWidth and outHeight for the sample size.
            if (heightRatio != widthRatio) {
                o.inSampleSize = calculateInSampleSize(o, (int) (width * widthRatio), (int) (height * heightRatio));
            } else {
                o.inSampleSize = calculateInSampleSize(o, (int) (width * widthRatio), (int) (height * widthRatio));
            }

            // The real decode needs a fresh stream because the bounds pass already read the first
            // one.
            o.inJustDecodeBounds = false;
            FileInputStream inputStream = new FileInputStream(file);
            Bitmap tempBitmap = BitmapFactory.decodeStream(inputStream, null, o);
            inputStream.close();

            Bitmap finalBitmap;

            if (heightRatio != widthRatio) {
                // Filtered scaling brings the sampled bitmap to the exact target, since sampling
                // only reaches powers of two and can leave it larger.
                finalBitmap = Bitmap.createScaledBitmap(tempBitmap, (int) (width * widthRatio), (int) (height * heightRatio), true);
            } else {
                finalBitmap = Bitmap.createScaledBitmap(tempBitmap, (int) (width * widthRatio), (int) (height * widthRatio), true);
            }

            String newImagePath = path;
            Boolean result = finalBitmap.compress(Bitmap.CompressFormat.PNG, 75, new FileOutputStream(newImagePath));
            File newFile = new File(newImagePath);

            // A new path is returned only when compress reports success and the file is on disk.
            if (result && newFile.exists()) {
                Log.d(TAG, "File exists");
                Log.d(TAG, "Size: " + (int) (width * widthRatio));
                Log.d(TAG, "Return newFile " + newImagePath);
                return newImagePath;
            } else {
                Log.d(TAG, "File doesn't exist");
                Log.d(TAG, "Return empty " + newImagePath);
                return imagePath;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            return imagePath;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            return imagePath;
        }

    }

    /**
     * Reads the source size from the options' out fields, so the options must come from a bounds
     * decode. It returns a power of two that keeps each dimension divided by it at or above the
     * requested size.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            int halfHeight = height / 2;
            int halfWidth = width / 2;

            // For 1024x768 toward 512x384, the halves 512 and 384 meet the target at 1, so the
            // size becomes 2; 192 then fails, giving 2. If neither side exceeds the request, the
            // result is 1.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
