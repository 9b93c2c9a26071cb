package nl.daldevio.android.geo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.Geofence;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.ConscryptMode;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.geo.data.GeofenceData;
import nl.daldevio.android.geo.data.GeofenceStorage;
import nl.daldevio.android.geo.system.GeofenceEventReceiver;
import nl.daldevio.android.geo.system.GeofencePrecisionService;
import nl.daldevio.android.setup.HttpClientRunner;

/**
 * The user leaves home: Play services delivers the exit of the box's geofence to GeofenceEventReceiver, which starts
 * the precision service; it reports the exit to the cloud (geofence/report, the cloud stand-in on port 443). This phone
 * was the last at home, so the cloud sets the box's preset to Away, and the phone shows that in a notification. The
 * geofence is stored as setting the home location stores it (its map picker needs Play services).
 */
@RunWith(HttpClientRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GeofenceReportTest {
    @Test
    public void leavingHomeIsReportedAndSetsAway() throws Exception {
        AppStart start = AppStart.launch();
        // The cloud must listen before the precision service reports the exit.
        start.box.startCloud(443);
        // Kept under the box id DV0001, which is also the request id of the geofence below. Its
        // centre and 200 m radius match that geofence.
        GeofenceStorage.getInstance().putGeofenceData("DV0001", new GeofenceData("anna@example.org", "580aee0bca86a44113ccc88868b0d717fabc30e4", "Home", 52.09, 5.12, 200f));

        // what Play services sends: the transition and the triggering geofences, each a parcel in bytes
        Parcel parcel = Parcel.obtain();
        // An exit-only geofence that never expires, like the one kept for the box.
        Geofence geofence = new Geofence.Builder().setRequestId("DV0001").setCircularRegion(52.09, 5.12, 200f)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT).build();
        ((Parcelable) geofence).writeToParcel(parcel, 0);
        // These extras are what Play services' geofencing event is read from: the transition, plus
        // a list holding each geofence's parcel bytes.
        Intent event = new Intent(start.activity, GeofenceEventReceiver.class)
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_EXIT)
                .putExtra("com.google.android.location.intent.extra.geofence_list", new ArrayList<>(Arrays.asList(parcel.marshall())));
        Application application = DaldeVioApplication.getInstance();
        // Cleared so that the next started service can only be the one the receiver asked for.
        shadowOf(application).clearStartedServices();
        // Called directly, as the system would on Play services' broadcast.
        new GeofenceEventReceiver().onReceive(application, event);
        // the system starts the precision service that the receiver asked for
        assertEquals(GeofencePrecisionService.class.getName(), shadowOf(application).getNextStartedService().getComponent().getClassName());
        // Robolectric does not run started services by itself, so the service is set up by hand.
        Robolectric.setupService(GeofencePrecisionService.class);
        // Lets the service's delayed work on the main looper run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        NotificationManager notifications = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // The report is asynchronous; the notification's title names the box.
        start.waitFor(() -> shadowOf(notifications).getAllNotifications().stream().anyMatch(n -> "Geofencing DV0001".equals("" + shadowOf(n).getContentTitle())));
        Notification shown = shadowOf(notifications).getAllNotifications().stream().filter(n -> "Geofencing DV0001".equals("" + shadowOf(n).getContentTitle())).findFirst().get();
        assertEquals("You were the last to leave. Preset Away is now active.", "" + shadowOf(shown).getContentText());
        String phone = DaldeVioApplication.getInstance().getSettings().getGeoIdentifier();
        // The cloud keeps, per box and per phone identifier, the last transition, here "exit".
        assertEquals("{\"DV0001\":{\"" + phone + "\":\"exit\"}}", start.box.getState().getAsJsonObject("cloud").get("geofences").toString());
        // 1 is the box's preset after the report, the Away that the notification names.
        assertEquals(1, start.box.getState().getAsJsonObject("get-sensors").get("preset").getAsInt());
        start.stop();
    }
}
