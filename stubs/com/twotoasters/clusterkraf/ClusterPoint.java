/*
 * Stand-in for clusterkraf's ClusterPoint (com.twotoasters.clusterkraf.ClusterPoint), which is not served:
 * the input points that are shown as one marker, placed at their mean position.
 * Written from the callers (nl.daldevio.android.weather.map.MyMapFragment, ToastedMarkerOptionsChooser).
 */
package com.twotoasters.clusterkraf;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class ClusterPoint {

    private final ArrayList<InputPoint> points = new ArrayList<InputPoint>();

    ClusterPoint(InputPoint first) {
        points.add(first);
    }

    void add(InputPoint point) {
        points.add(point);
    }

    /** The number of input points in this cluster. */
    public int size() {
        return points.size();
    }

    /** The input point at the given offset; the first is the one the cluster was started from. */
    public InputPoint getPointAtOffset(int offset) {
        return points.get(offset);
    }

    public boolean containsInputPoint(InputPoint point) {
        return points.contains(point);
    }

    /** The mean position of the cluster's points, where its marker is placed. */
    LatLng getMapPosition() {
        double latitude = 0, longitude = 0;
        for (InputPoint point : points) {
            latitude += point.getMapPosition().latitude;
            longitude += point.getMapPosition().longitude;
        }
        return new LatLng(latitude / points.size(), longitude / points.size());
    }
}
