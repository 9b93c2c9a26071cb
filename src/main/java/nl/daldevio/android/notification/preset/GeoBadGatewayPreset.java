/*
 * Geofence notification whose only change is the geo_notif_bad_gateway text resource; everything
 * else comes from GeofenceNotification.
 */
package nl.daldevio.android.notification.preset;

import nl.daldevio.android.R;
import nl.daldevio.android.notification.geofence.GeofenceNotification;

public final class GeoBadGatewayPreset extends GeofenceNotification {

    @Override
    public final int getTextResId() {
        return R.string.geo_notif_bad_gateway;
    }

}
