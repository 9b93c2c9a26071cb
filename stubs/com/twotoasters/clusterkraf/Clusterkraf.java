/*
 * Stand-in for clusterkraf (com.twotoasters.clusterkraf.Clusterkraf), which is not served: shows the input points
 * on the GoogleMap it is given, those that lie close together on the screen grouped into one marker. The points
 * are grouped again when the zoom has changed once the camera comes to rest. A click on a marker is handed on
 * to the downstream listener with its cluster.
 * Written from the callers (nl.daldevio.android.weather.map.MyMapFragment, ToastedMarkerOptionsChooser).
 */
package com.twotoasters.clusterkraf;

import android.graphics.Point;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;

public class Clusterkraf {

    private final GoogleMap map;
    private final Options options;
    private final ArrayList<InputPoint> points;
    private final HashMap<String, ClusterPoint> clustersByMarkerId = new HashMap<String, ClusterPoint>();
    private final ArrayList<Marker> markers = new ArrayList<Marker>();
    private float clusteredZoom;

    public Clusterkraf(GoogleMap map, Options options, ArrayList<InputPoint> points) {
        this.map = map;
        this.options = options;
        this.points = new ArrayList<InputPoint>(points);

        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                ClusterPoint clusterPoint = clustersByMarkerId.get(marker.getId());
                OnMarkerClickDownstreamListener listener = Clusterkraf.this.options.getOnMarkerClickDownstreamListener();
                if (clusterPoint == null || listener == null) {
                    return false;
                }
                return listener.onMarkerClick(marker, clusterPoint);
            }
        });
        map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                if (Clusterkraf.this.map.getCameraPosition().zoom != clusteredZoom) {
                    showClusters();
                }
            }
        });
        showClusters();
    }

    /** Removes the markers from the map and forgets the points. */
    public void clear() {
        removeMarkers();
        points.clear();
    }

    private void removeMarkers() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        clustersByMarkerId.clear();
    }

    private void showClusters() {
        // Markers are swapped at once; real clusterkraf animates them between clusterings.
        removeMarkers();
        clusteredZoom = map.getCameraPosition().zoom;
        for (ClusterPoint cluster : buildClusters()) {
            MarkerOptions markerOptions = new MarkerOptions().position(cluster.getMapPosition());
            MarkerOptionsChooser chooser = options.getMarkerOptionsChooser();
            if (chooser != null) {
                chooser.choose(markerOptions, cluster);
            }
            Marker marker = map.addMarker(markerOptions);
            markers.add(marker);
            clustersByMarkerId.put(marker.getId(), cluster);
        }
    }

    /** Each point joins the first cluster whose first point lies within the pixel distance on screen. */
    private ArrayList<ClusterPoint> buildClusters() {
        Projection projection = map.getProjection();
        long maxDistance = options.getPixelDistanceToJoinCluster();
        ArrayList<ClusterPoint> clusters = new ArrayList<ClusterPoint>();
        ArrayList<Point> anchors = new ArrayList<Point>();
        for (InputPoint point : points) {
            Point screen = projection.toScreenLocation(point.getMapPosition());
            ClusterPoint joined = null;
            for (int i = 0; i < clusters.size() && joined == null; i++) {
                long dx = screen.x - anchors.get(i).x;
                long dy = screen.y - anchors.get(i).y;
                if (dx * dx + dy * dy <= maxDistance * maxDistance) {
                    joined = clusters.get(i);
                }
            }
            if (joined != null) {
                joined.add(point);
            } else {
                clusters.add(new ClusterPoint(point));
                anchors.add(screen);
            }
        }
        return clusters;
    }
}
