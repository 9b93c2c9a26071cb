/*
 * Stand-in for clusterkraf's OnMarkerClickDownstreamListener
 * (com.twotoasters.clusterkraf.OnMarkerClickDownstreamListener), which is not served: told of a click on the
 * marker of a cluster.
 * Written from the callers (nl.daldevio.android.weather.map.MyMapFragment, ToastedMarkerOptionsChooser).
 */
package com.twotoasters.clusterkraf;

import com.google.android.gms.maps.model.Marker;

public interface OnMarkerClickDownstreamListener {

    /** Return true if the click was handled (the map then does not do its own handling). */
    boolean onMarkerClick(Marker marker, ClusterPoint clusterPoint);
}
