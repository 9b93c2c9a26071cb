/*
 * Geofence notification tied to GeoEnabledPayload through its type argument, which overrides only
 * the text resource, geo_notif_enabled_geo.
 */
package nl.daldevio.android.notification.preset;

import nl.daldevio.android.R;
import nl.daldevio.android.notification.geofence.GeofenceNotification;
import nl.daldevio.android.notification.presetpayload.GeoEnabledPayload;

public final class GeoEnabledPreset extends GeofenceNotification<GeoEnabledPayload> {

    @Override
    public final int getTextResId() {
        return R.string.geo_notif_enabled_geo;
    }
}
