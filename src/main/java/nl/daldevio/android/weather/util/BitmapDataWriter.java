/*
 * Draws text onto images for map markers and measures text with a Paint. generateBitmapDescriptor
 * copies a bitmap, centres white text on the copy and wraps the result as a BitmapDescriptor.
 * getRectangle builds a filled rounded rectangle sized from the text's measured bounds. Both
 * methods size their drawing through getTextBounds, which reports the pixel extent the given paint
 * would cover for the whole string.
 */
package nl.daldevio.android.weather.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

public class BitmapDataWriter {

	public BitmapDataWriter() {

	}

	public BitmapDescriptor generateBitmapDescriptor(Bitmap bitmap, String text) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setARGB(255, 255, 255, 255);
		paint.setTextSize(20);

		Bitmap bitmapWithText = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmapWithText);

		// The source image is drawn before the text, so the text ends up on top of it.
		canvas.drawBitmap(bitmap, 0, 0, paint);
		
		
		Rect textBounds = getTextBounds(text, paint);
		float width = textBounds.width();	
		float height = textBounds.height();
		
		// drawText takes a baseline, so adding half the text height moves the text's middle near
		// the centre. For example, a 40x40 bitmap with text 20 wide and 10 high gives x = 20 - 10
		// = 10 and y = 20 + 5 = 25. The halving of the bitmap size is integer division, so a width
		// of 41 also gives 20.
		canvas.drawText(text, (bitmap.getWidth()/2)-width/2, (bitmap.getHeight()/2)+height/2, paint);
		BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmapWithText);
		
		return descriptor;
	}
	
	public Bitmap getRectangle(String text){
		Paint paint = new Paint();
		paint.setARGB(255,255,255,255);
		
		Rect bounds = getTextBounds(text, paint);
		// The rectangle is twice the text's width and three times its height. The text is measured
		// with the paint's default text size, since none is set here.
		int width = bounds.width()*2;
		int height = bounds.height()*3;
		
		Bitmap rectangle = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(rectangle);
		
		Paint rectanglePaint = new Paint();
		RectF rectF = new RectF(0, 0, width, height);
		rectanglePaint.setStyle(Paint.Style.FILL);
		// rectanglePaint has no colour set, so it fills with Paint's default black. The corners
		// have a 4 px radius.
		canvas.drawRoundRect(rectF, (float)4, (float)4, rectanglePaint );
		return rectangle;
	}
	
	public Rect getTextBounds(String text, Paint paint){
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		return bounds;
	}

}
