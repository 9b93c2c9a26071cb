package nl.daldevio.android.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.geo.system.GeofenceEventReceiver;
import nl.daldevio.android.geo.system.GeofenceRefreshJobService;

/**
 * The start schedules the geofence refresh job; Play services' report that geofencing is not available (error 1000)
 * asks for it too and is logged. The job waits for the internet (checked against a listener on 127.0.0.1 instead of
 * the public DNS server) and adds the stored geofences again; with none stored it logs that. Play services' location
 * itself is missing here.
 */
@RunWith(RobolectricTestRunner.class)
public class GeofenceUnavailableTest {
    @Test
    public void unavailableGeofencingSchedulesRefresh() throws Exception {
        ShadowLog.stream = System.out;
        AppStart start = AppStart.launch();
        AtomicInteger checks = new AtomicInteger();
        try (ServerSocket internet = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // Counts every connection the job's internet check makes. Closing the server socket at
            // the end of the try makes accept throw, which ends this loop.
            new Thread(() -> {
                try {
                    while (true) {
                        try (Socket check = internet.accept()) {
                            checks.incrementAndGet();
                        }
                    }
                } catch (Exception closed) {
                    // the test is over
                }
            }).start();
            // the build points the check at 127.0.0.1 (nl.daldevio.internetcheck.host); here something listens there
            System.setProperty("nl.daldevio.internetcheck.port", String.valueOf(internet.getLocalPort()));

            JobScheduler scheduler = (JobScheduler) start.activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // The launch alone must leave the refresh job pending under this id, before any
            // geofence event arrives.
            assertEquals(GeofenceRefreshJobService.class.getName(), scheduler.getPendingJob(2321).getService().getClassName());

            // what Play services' geofencing sends to the app's receiver when geofences are not available
            Intent event = new Intent(start.activity, GeofenceEventReceiver.class).putExtra("gms_error_code", 1000);
            new GeofenceEventReceiver().onReceive(start.activity.getApplicationContext(), event);
            Set<String> log = DaldeVioApplication.getInstance().getSettings().getGeoLog();
            assertTrue(log.toString(), log.stream().anyMatch(entry -> entry.contains("Geofence not available: 1000")));
            // Still exactly one pending job: the receiver's request must not add a second one
            // beside the job the start scheduled.
            assertEquals(1, scheduler.getAllPendingJobs().size());

            // the system runs the job
            Robolectric.setupService(GeofenceRefreshJobService.class).onStartJob(null);
            // Waits until the job has reached the listener at least once before the main looper is
            // run.
            start.waitFor(() -> checks.get() > 0);
            // Runs the main looper for one second of its clock, so that work the job posted with a
            // delay gets done.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            start.waitFor(() -> DaldeVioApplication.getInstance().getSettings().getGeoLog().stream()
                    .anyMatch(entry -> entry.contains("did not add geofences")));
        } finally {
            // Cleared in finally so that the port does not reach other tests running in the same
            // JVM.
            System.clearProperty("nl.daldevio.internetcheck.port");
        }
        assertTrue(checks.get() >= 1);
        start.stop();
    }
}
