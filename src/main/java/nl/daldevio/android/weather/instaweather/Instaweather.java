package nl.daldevio.android.weather.instaweather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes an Instaweather picture: a photo with the weather of a station drawn over it.
 */
public class Instaweather {

	private static String TAG = "Instaweather";
	private Context context;

	public Instaweather(Context context) {
		this.context = context;
	}

	public Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	}

	/**
	 * Draws the overlay view over the photo and writes the result as a JPEG to the given path.
	 */
	public void createInstaweatherBitmap(Bitmap photo, String path, View overlay) {
		// Canvas needs a mutable bitmap, so the overlay is drawn on an ARGB_8888 copy and the
		// photo stays unchanged.
		Bitmap result = photo.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(result);

		// An overlay not yet laid out is laid out at the photo size. One already laid out is drawn
		// at its own size and scaled: a 540 wide view on a 1080 wide photo scales by 2.
		if (overlay.getWidth() == 0 || overlay.getHeight() == 0) {
			overlay.measure(View.MeasureSpec.makeMeasureSpec(result.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(result.getHeight(), View.MeasureSpec.EXACTLY));
			overlay.layout(0, 0, result.getWidth(), result.getHeight());
		} else {
			canvas.scale((float) result.getWidth() / overlay.getWidth(), (float) result.getHeight() / overlay.getHeight());
		}
		overlay.draw(canvas);

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// A failed write is only logged; the caller gets no error.
			result.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			Log.e(TAG, "Could not write " + path, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		// Frees only the copy; the photo passed in is not recycled.
		result.recycle();
	}
}
