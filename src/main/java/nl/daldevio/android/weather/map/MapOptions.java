/*
 * Mutable set of options for how a map is shown. Defaults: no clustering, no camera target, no
 * fit-to-visible-markers, DataType.None, no clearing, and re-clustering on map change turned on.
 * Each setter-style method pairs with one getter, for example showSensorData with getDataType and
 * clearMap with getClearMap.
 */
package nl.daldevio.android.weather.map;

public class MapOptions {
	private boolean isClusteringEnabled = false;
	private LatLngZoom animateTo = null;
	private boolean animateToVisibleMarkers = false;
	private DataType dataType = DataType.None;
	private boolean willClear = false;
	private boolean clusterOnMapChange = true;

	public MapOptions() {

	}

	/**
	 * Sets a fixed camera target and leaves fit-to-visible-markers false.
	 */
	public MapOptions(boolean isClusteringEnabled, LatLngZoom animateTo) {
		this.isClusteringEnabled = isClusteringEnabled;
		this.animateTo = animateTo;
	}

	/**
	 * Asks the camera to fit the visible markers and leaves animateTo null.
	 */
	public MapOptions(boolean isClusteringEnabled, boolean animateToVisibleMarkers) {
		this.isClusteringEnabled = isClusteringEnabled;
		this.animateToVisibleMarkers = animateToVisibleMarkers;
	}

	public boolean isClusteringEnabled() {
		return isClusteringEnabled;
	}

	public void setClusteringEnabled(boolean isClusteringEnabled) {
		this.isClusteringEnabled = isClusteringEnabled;
	}

	public LatLngZoom getAnimateTo() {
		return animateTo;
	}

	public void setAnimateTo(LatLngZoom animateTo) {
		this.animateTo = animateTo;
	}

	public boolean getAnimateToVisibleMarkers() {
		return animateToVisibleMarkers;
	}

	public void setAnimateToVisibleMarkers(boolean animateToVisibleMarkers) {
		this.animateToVisibleMarkers = animateToVisibleMarkers;
	}

	public void showSensorData(DataType dataType) {
		this.dataType = dataType;
	}

	public void clearMap(boolean clear) {
		willClear = clear;
	}

	public boolean getClearMap() {
		return willClear;
	}

	public DataType getDataType() {
		return dataType;
	}

	/**
	 * Turned on by default, unlike every other flag here.
	 */
	public void enableClusterOnMapChange(boolean enabled) {
		clusterOnMapChange = enabled;
	}

	public boolean clusterOnMapChange() {
		return clusterOnMapChange;
	}

}
