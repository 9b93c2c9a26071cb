package nl.daldevio.android.weather.util;

import android.util.DisplayMetrics;

import nl.daldevio.android.application.DaldeVioApplication;

public class PixelHelper {

    /**
     * Uses the physical x dpi rather than the logical density. Example: with xdpi 320, 10dp
     * becomes round(10 * 320/160) = 20px.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = DaldeVioApplication.getInstance().getResources().getDisplayMetrics();
        float xdpi = displayMetrics.xdpi;              /* physical pixels per inch along the x axis */
        int px = Math.round(dp * (xdpi / DisplayMetrics.DENSITY_DEFAULT));       /* calculate the pixels */
        return px;
    }
}
