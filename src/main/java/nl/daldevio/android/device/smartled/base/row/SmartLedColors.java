/*
 * Maps a color-temperature value in 0..200 to one of a fixed set of white and yellow display
 * colors by splitting that range into equal slices of a color table.
 */
package nl.daldevio.android.device.smartled.base.row;

import android.graphics.Color;
import android.util.Log;

public final class SmartLedColors {

    private static final int COLOR_BLUE_WHITE = Color.argb(255, 221, 241, 253);
    private static final int COLOR_WHITE = Color.argb(255, 253, 253, 253);
    private static final int COLOR_ICE_WHITE = Color.argb(255, 243, 249, 253);
    private static final int COLOR_PALE_YELLOW = Color.argb(255, 250, 242, 187);
    private static final int COLOR_SOFT_YELLOW = Color.argb(255, 250, 239, 157);
    private static final int COLOR_WARM_YELLOW = Color.argb(255, 247, 225, 75);
    private static final int COLOR_YELLOW = Color.argb(255, 249, 234, 127);
    private static int[] colorTable = new int[]{COLOR_BLUE_WHITE, COLOR_ICE_WHITE, COLOR_WHITE, COLOR_PALE_YELLOW, COLOR_SOFT_YELLOW, COLOR_WARM_YELLOW, COLOR_YELLOW, COLOR_WARM_YELLOW};
    public static int colorForTemperature(int temp) {
        // Values outside 0..200, negatives included, fall back to soft yellow instead of indexing
        // past the table.
        if(temp < 0 || temp > 200) {
                return COLOR_SOFT_YELLOW;
            
        }
        
        Log.d("SmartLEDUtil", "temp = " + temp);
        // spread the 0..200 range evenly over the color table
        int segments = colorTable.length - 1;
        int range = 200;
        int rangePerSegment = range/segments;
        // Integer division gives 200/7 = 28 per slice, so temp 100 yields index 3 (pale yellow),
        // and temps 196 through 200 yield index 7, the last entry.
        int index = temp / rangePerSegment;
        return colorTable[index];
    }

}
