/*
 * Static cache of marker icons, so each icon is drawn once and reused. The base bitmaps are
 * decoded from application resources when the class loads, so the application instance must exist
 * before MarkerCache is first touched. Cluster icons are keyed by their count and carry that count
 * as text. Pin and Exact icons carry no text and use the fixed keys -1 and -2.
 */
package nl.daldevio.android.weather.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.google.android.gms.maps.model.BitmapDescriptor;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.weather.util.BitmapDataWriter;

public class MarkerCache {

	public static enum MarkerType {
		Cluster, Pin, Exact
	};

	private static SparseArray<BitmapDescriptor> cache = new SparseArray<BitmapDescriptor>();
	private static DaldeVioApplication application = DaldeVioApplication.getInstance();
	private static BitmapDataWriter writer = new BitmapDataWriter();
	private static Bitmap clusterIcon = BitmapFactory.decodeResource(application.getResources(), R.drawable.ic_cluster);
	private static Bitmap exactIcon = BitmapFactory.decodeResource(application.getResources(), R.drawable.ic_pinpoint_exact);
	private static Bitmap pinIcon = BitmapFactory.decodeResource(application.getResources(), R.drawable.ic_pinpoint);

	public static BitmapDescriptor getMarkerBitmap(MarkerType type, int count) {

		// For a Cluster with count 5 the key is 5 and the icon is drawn with the text "5"; a
		// second request for 5 returns the same descriptor. Pin and Exact ignore count.
		int indexKey = count;
		if (type == MarkerType.Pin) {
			indexKey = -1;
		}

		if (type == MarkerType.Exact) {
			indexKey = -2;
		}

		BitmapDescriptor bitmap = cache.get(indexKey);

		// Reuse from cache?
		if (bitmap != null) {
			return bitmap;
		}

		// If not create a new bitmap
		if (type == MarkerType.Pin) {
			bitmap = writer.generateBitmapDescriptor(pinIcon, "");
		} else if (type == MarkerType.Exact) {
			bitmap = writer.generateBitmapDescriptor(exactIcon, "");
		} else {
			bitmap = writer.generateBitmapDescriptor(clusterIcon, "" + Integer.toString(count));
		}
		
		// Remember this bitmap
		cache.append(indexKey, bitmap);

		return bitmap;
	}
}
