/*
 * Runnable that sends a broadcast to the precision service, telling it whether the geofence named
 * by identifier was entered. It logs the send to the geo log first.
 */
package nl.daldevio.android.geo.system;

import android.content.Context;
import android.content.Intent;

import nl.daldevio.android.application.DaldeVioApplication;

final class GeofenceEventBroadcaster
    implements Runnable
{
    final GeofenceEventReceiver receiver;
    final Boolean enabled;
    final String identifier;
    final Context context;

    GeofenceEventBroadcaster( GeofenceEventReceiver geofenceEventreceiver, Boolean enabled, String identifier, Context context )
    {
        this.receiver = geofenceEventreceiver;
        this.enabled = enabled;
        this.identifier = identifier;
        this.context = context;
    }

    @Override
    public final void run()
    {
        Intent broadcastIntent = new Intent();
        // The action and the entered-flag extra key use the same constant, so a receiver filters
        // on EXTRA_ENTERED as the action and also reads the flag under that key.
        broadcastIntent.setAction( GeofencePrecisionService.EXTRA_ENTERED );
        broadcastIntent.putExtra( GeofencePrecisionService.EXTRA_ENTERED, enabled );
        broadcastIntent.putExtra( GeofencePrecisionService.EXTRA_LINK_IDENTIFIER, identifier );
        DaldeVioApplication.getInstance().getSettings().addGeoLogEntry( "Sending broadcast to service for identifier " + identifier );
        // The log entry is written before the send.
        context.sendBroadcast( broadcastIntent );
    }

}
