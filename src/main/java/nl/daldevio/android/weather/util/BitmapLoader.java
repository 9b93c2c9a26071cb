/*
 * Decodes an image file at a reduced resolution in two passes. getOptions reads only the file's
 * dimensions and turns them into a sample size with getScale. loadBitmap then decodes the pixels
 * with that size.
 */
package nl.daldevio.android.weather.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

public class BitmapLoader{
    public static String TAG = "BitmapLoader";
    
    /**
     * The scale comes from the shorter side. For example, 1000x2000 requested at 250x250 gives
     * round(1000/250) = 4. An image that already fits in both dimensions keeps a scale of 1.
     */
    public static int getScale(int width, int height, int reqWidth, int reqHeight) {
        int mScale = 1;
        if (width > reqWidth || height > reqHeight) {
            if (width < height) {
                mScale = Math.round((float) width / (float) reqWidth);
            } else {
                mScale = Math.round((float) height / (float) reqHeight);
            }
        }
        Log.d(TAG, "scaling bitmap with factor: " + mScale );
        return mScale;
    }

    public static BitmapFactory.Options getOptions(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixels. It is set back to false below so that the second decode in loadBitmap returns
        // a real bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int mScale = getScale( options.outWidth, options.outHeight, width, height );
        options.inSampleSize = mScale;
        options.inJustDecodeBounds = false;
        return options;
    }

    public static Bitmap loadBitmap(String filePath, int width, int height) {
        Bitmap image = BitmapFactory.decodeFile(filePath, getOptions(filePath, width, height));
        return image ;
    }

}
