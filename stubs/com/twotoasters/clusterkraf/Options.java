/*
 * Stand-in for clusterkraf's Options (com.twotoasters.clusterkraf.Options), which is not served: how close on
 * screen points must be to share a marker, how the markers look, and who hears of clicks on them.
 * Written from the callers (nl.daldevio.android.weather.map.MyMapFragment, ToastedMarkerOptionsChooser).
 */
package com.twotoasters.clusterkraf;

public class Options {

    private int pixelDistanceToJoinCluster = 100;
    private MarkerOptionsChooser markerOptionsChooser;
    private OnMarkerClickDownstreamListener onMarkerClickDownstreamListener;

    /** Points at most this many pixels apart on screen are shown as one marker. */
    public void setPixelDistanceToJoinCluster(int pixelDistanceToJoinCluster) {
        this.pixelDistanceToJoinCluster = pixelDistanceToJoinCluster;
    }

    public void setMarkerOptionsChooser(MarkerOptionsChooser markerOptionsChooser) {
        this.markerOptionsChooser = markerOptionsChooser;
    }

    public void setOnMarkerClickDownstreamListener(OnMarkerClickDownstreamListener onMarkerClickDownstreamListener) {
        this.onMarkerClickDownstreamListener = onMarkerClickDownstreamListener;
    }

    int getPixelDistanceToJoinCluster() {
        return pixelDistanceToJoinCluster;
    }

    MarkerOptionsChooser getMarkerOptionsChooser() {
        return markerOptionsChooser;
    }

    OnMarkerClickDownstreamListener getOnMarkerClickDownstreamListener() {
        return onMarkerClickDownstreamListener;
    }
}
