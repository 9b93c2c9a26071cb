/*
 * Line formatter for androidplot XY series that draws only the line, in the given color, with a
 * fixed light shadow beneath it.
 */
package nl.daldevio.android.graph.format;

import com.androidplot.xy.LineAndPointFormatter;

import nl.daldevio.android.graph.render.PlotHolder;

/**
 * A formatter which draws a line with shadow color.
 */
public class ShadowLineFormatter extends LineAndPointFormatter {


    PlotHolder<LineAndPointFormatter>  holder = null;

    private ShadowLineFormatter(int color, byte foregound) {
        // Only the line color is passed; the vertex color, fill color and point-label arguments
        // are all null.
        super(color, null, null, null);

        // Shadow blur radius 1, shifted one pixel right and one pixel down.
        this.getLinePaint().setShadowLayer(1, 1, 1, 0xFFcbcbcb);
   }


    public ShadowLineFormatter(int bottomColor) {
        this(bottomColor, (byte) 0);
    }
}
