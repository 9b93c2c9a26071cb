package nl.daldevio.android.geo.system;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import androidx.core.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationTracker implements LocationListener {

    private static final String logTag = "a";

    private Context context;
    private LocationRequest locationRequest;
    private FusedLocationProviderClient fusedLocationClient;
    private GeofencingClient geofencingClient;
    private Location lastLocation;
    private List<LocationListener> listeners = new CopyOnWriteArrayList<>();
    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(final LocationResult result) {
            onLocationChanged(result.getLastLocation());
        }
    };

    public LocationTracker(final Context context) {
        this.context = context;
        locationRequest =
                LocationRequest.create()
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                        .setInterval(10000)
                        .setFastestInterval(500);
        geofencingClient = LocationServices.getGeofencingClient(this.context);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this.context);
    }

    public final synchronized void addListener(final LocationListener listener) {
        listeners.remove(listener);
        listeners.add(listener);
        boolean permissionGranted =
                (ContextCompat.checkSelfPermission(
                        context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                ;
        Log.d(logTag, "checkPermission() for ACCESS_FINE_LOCATION  = " + permissionGranted);
        if (permissionGranted) {
            Log.d(logTag, "permission and geofenceClient connected, getting current loc");

            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
            fusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(final Location location) {
                    if (location != null) {
                        onLocationChanged(location);
                    } else {
                        Log.d(logTag, "no current location");
                    }
                }
            });
        }
        if (lastLocation != null) {
            final Iterator<LocationListener> it = listeners.iterator();
            while (it.hasNext()) {
                LocationListener listener2 = it.next();
                if (listener2 != null) {
                    listener2.onLocationChanged(lastLocation);
                } else {
                    it.remove();
                }
            }
        }
    }

    public final synchronized void removeListener(LocationListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    @Override
    public void onLocationChanged(final Location location) {
        Log.d(logTag, "location changed " + location);
        lastLocation = location;

        final Iterator<LocationListener> it = listeners.iterator();
        while (it.hasNext()) {
            LocationListener l = it.next();
            if (l != null) {
                l.onLocationChanged(location);
            } else {
                it.remove();
            }
        }
    }

    public final GeofencingClient getGeofencingClient() {
        return geofencingClient;
    }
}
