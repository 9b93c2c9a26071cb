/*
 * Stand-in for clusterkraf's MarkerOptionsChooser (com.twotoasters.clusterkraf.MarkerOptionsChooser), which is
 * not served: the app's choice of icon, title and anchor of the marker of a cluster.
 * Written from the callers (nl.daldevio.android.weather.map.MyMapFragment, ToastedMarkerOptionsChooser).
 */
package com.twotoasters.clusterkraf;

import com.google.android.gms.maps.model.MarkerOptions;

public abstract class MarkerOptionsChooser {

    /** Sets the properties of the marker that will show the given cluster. */
    public abstract void choose(MarkerOptions markerOptions, ClusterPoint clusterPoint);
}
