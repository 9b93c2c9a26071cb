/*
 * Turns a touch on the color map into a color. It scales the touch point from view coordinates to
 * pixels of the map's background bitmap, clamps the point to the bitmap and reads that pixel. It
 * then moves the picker's cursor to the raw touch point and reports the color to the picker's
 * listener, using the picker's package-visible logTag, listener and moveCursor.
 */
package nl.daldevio.android.device;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

final class ColorMapTouchListener implements View.OnTouchListener {

    final ColorPickerDialog picker;

    ColorMapTouchListener(nl.daldevio.android.device.ColorPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {

        float touchX = motionEvent.getX();
        float touchY = motionEvent.getY();

        // get the colorbitmap
        LinearLayout colorMapView = (LinearLayout)view;
        // The color map's background must be a BitmapDrawable; any other drawable makes this cast
        // throw.
        Bitmap colorBitmap = ((BitmapDrawable) colorMapView.getBackground()).getBitmap();

        int viewWidth = view.getWidth();
        int bmpWidth = colorBitmap.getWidth();
        
        // Bitmap pixels per view pixel: a 360-pixel bitmap in a 720-pixel view gives 0.5, so a
        // touch at x 300 reads pixel 150.
        float modWidth = (float) bmpWidth / viewWidth;
        
        float resultX = touchX * modWidth;

        Log.d(picker.logTag, "bmp width: " + bmpWidth + " view width: " + viewWidth + " modWidth: " + modWidth + " resultX: " + resultX);
        
        int viewHeight = view.getHeight();
        int bmpHeight = colorBitmap.getHeight();

        float modHeight = (float) bmpHeight / viewHeight;

        float resultY = touchY * modHeight;

        // get the color on the right coordinates.
        // keep the pixel inside the bitmap when the finger leaves the color map
        int pixelX = Math.max(0, Math.min((int) resultX, bmpWidth - 1));
        // Both axes are clamped alike: a scaled value of -10 becomes 0, and 400 in a 360-pixel
        // bitmap becomes 359.
        int pixelY = Math.max(0, Math.min((int) resultY, bmpHeight - 1));

        // get pixel color
        int pixelColor = colorBitmap.getPixel(pixelX, pixelY);
        // log the color
        Log.d(picker.logTag, "touched color: #" + Integer.toHexString(pixelColor));

        // The cursor gets the raw touch coordinates, not the scaled bitmap ones.
        picker.moveCursor((int) motionEvent.getX(), (int) motionEvent.getY());

        // The listener is optional; without one a touch only moves the cursor.
        if (picker.listener != null){
            picker.listener.onProgress(pixelColor);
        }
        
        // return false so the touch event is not consumed.
        return false;
    }
}
