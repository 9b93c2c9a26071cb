/*
 * Wraps a Bitmap, either given directly or decoded from raw image bytes.
 */
package nl.daldevio.library.io.response;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageResponse {
	private Bitmap image;
	
	public ImageResponse(byte[] data) {
		// decodeByteArray returns null for undecodable bytes, so getImage may return null.
		image = BitmapFactory.decodeByteArray(data, 0, data.length);
	}
	
	public ImageResponse(Bitmap b) {
		image = b;
	}
	
	public Bitmap getImage() {
		return image;
	}
}
