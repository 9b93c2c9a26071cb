/*
 * Holds an immutable map position with its zoom level. No range is checked.
 */
package nl.daldevio.android.weather.map;

import com.google.android.gms.maps.model.LatLng;

/**
 * A position on the map together with a zoom level.
 */
public class LatLngZoom {
	private double lat;
	private double lng;
	private float zoom;

	public LatLngZoom(double lat, double lng, float zoom) {
		this.lat = lat;
		this.lng = lng;
		this.zoom = zoom;
	}

	/**
	 * latLng must be non-null; its coordinates are copied.
	 */
	public LatLngZoom(LatLng latLng, float zoom) {
		this(latLng.latitude, latLng.longitude, zoom);
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public float getZoom() {
		return zoom;
	}
}
