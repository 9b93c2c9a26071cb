/*
 * Builds a label for a touched value, with 16dp text on a translucent background in the given
 * color.
 */
package nl.daldevio.android.graph.plot;

import android.graphics.Paint;

import com.androidplot.ui.LayoutManager;
import com.androidplot.ui.SizeMetrics;
import com.androidplot.ui.TextOrientationType;
import com.androidplot.ui.widget.TextLabelWidget;
import com.androidplot.util.PixelUtils;

public final class TooltipWidget extends TextLabelWidget{

	public TooltipWidget(LayoutManager layoutManager, String text,
			SizeMetrics sizeMetrics, TextOrientationType orientation,int color) {
		super(layoutManager, text, sizeMetrics, orientation);

		this.getLabelPaint().setTextSize(PixelUtils.dpToPix(16));
		Paint bgPaint = new Paint();

		// Alpha 120 of 255 over the color's RGB, ignoring its own alpha: 0xFF2196F3 gives
		// ARGB(120, 0x21, 0x96, 0xF3).
		bgPaint.setARGB(120,color >> 16 & 0xFF, color >> 8 & 0xFF, color >> 0 & 0xFF);
		setBackgroundPaint(bgPaint);
		this.pack();
	}


}
