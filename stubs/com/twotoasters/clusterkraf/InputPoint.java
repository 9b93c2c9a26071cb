/*
 * Stand-in for clusterkraf's InputPoint (com.twotoasters.clusterkraf.InputPoint), which is not served:
 * a point on the map with the object that it stands for.
 * Written from the callers (nl.daldevio.android.weather.map.MyMapFragment, ToastedMarkerOptionsChooser).
 */
package com.twotoasters.clusterkraf;

import com.google.android.gms.maps.model.LatLng;

public class InputPoint {

    private final LatLng mapPosition;
    private final Object tag;

    public InputPoint(LatLng mapPosition, Object tag) {
        this.mapPosition = mapPosition;
        this.tag = tag;
    }

    /** The object that this point stands for. */
    public Object getTag() {
        return tag;
    }

    LatLng getMapPosition() {
        return mapPosition;
    }
}
