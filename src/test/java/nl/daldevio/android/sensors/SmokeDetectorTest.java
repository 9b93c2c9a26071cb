/*
 * Follows one smoke detector from the awareness dashboard to its details and its snapshot viewer.
 * The test runs a test alarm, confirms it and checks that the log gains a Today entry marked
 * Tested. It then opens the alarm's snapshot and shares it with a mail activity registered in the
 * package manager. Finally it deletes the snapshot, handing the viewer's result back to the
 * details by hand before confirming. The box's requests and stored state are checked after each
 * action.
 */
package nl.daldevio.android.sensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Menu;
import android.view.SubMenu;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceDetailsActivity;
import nl.daldevio.android.device.sensor.SnapshotViewActivity;

/**
 * The smoke detectors count opens Kitchen smoke's details: its test alarm is logged today as Tested; the snapshot of its
 * alarm is opened, shared once with the app picked, and deleted, and the box no longer keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class SmokeDetectorTest {
    @Test
    public void testAlarmIsLoggedAndSnapshotDeleted() throws Exception {
        AppStart start = AppStart.launch();
        View count = Views.withText(start.screen().findViewById(R.id.dashboard_awareness), "0 OF 1 SMOKE DETECTORS ACTIVE");
        ((View) count.getParent()).performClick();
        AppStart.tap(start.row(R.id.content_frame, "Kitchen smoke"));
        DeviceDetailsActivity details = AppStart.next(start.activity, DeviceDetailsActivity.class);
        start.waitFor(() -> AppStart.texts(AppStart.screen(details)).contains("Earlier"));

        // The test action asks for confirmation first; the dialog is accepted on the next line.
        shadowOf(details).clickMenuItem(R.id.menu_test);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        start.waitFor(() -> AppStart.texts(AppStart.screen(details)).contains("Today"));
        assertTrue(start.box.getRequests().contains("kks/testsmoke/6"));
        assertTrue(AppStart.texts(AppStart.screen(details)).contains("Tested"));

        ListView entries = details.findViewById(android.R.id.list);
        AppStart.tap(AppStart.row(entries, "20 Nov 2026 07:10"));
        // The first tap on the entry shows its snapshot view; the second tap, once the view is
        // visible, starts the viewer for a result, which is taken from the details screen.
        start.waitFor(() -> AppStart.row(entries, "20 Nov 2026 07:10").findViewById(R.id.snapshot_view).getVisibility() == View.VISIBLE);
        AppStart.tap(AppStart.row(entries, "20 Nov 2026 07:10"));
        ShadowActivity.IntentForResult viewer = shadowOf(details).getNextStartedActivityForResult();

        // Share offers the apps that take a JPEG: the one picked opens once, with the snapshot
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        // The mail activity is registered with an intent filter for ACTION_SEND of image/jpeg, and
        // it is then chosen as item 0 of the share submenu.
        shadowOf(details.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(details.getPackageManager()).addIntentFilterForActivity(mail, IntentFilter.create(Intent.ACTION_SEND, "image/jpeg"));
        SnapshotViewActivity snapshot = AppStart.open(SnapshotViewActivity.class, viewer.intent);
        // The started activities are cleared first, so the null check below shows that the pick
        // started exactly one activity.
        shadowOf(snapshot).clearNextStartedActivities();
        Menu menu = ((Toolbar) snapshot.findViewById(R.id.toolbar)).getMenu();
        menu.performIdentifierAction(R.id.menu_share, 0);
        SubMenu targets = menu.findItem(R.id.menu_share).getSubMenu();
        targets.performIdentifierAction(targets.getItem(0).getItemId(), 0);
        Intent shared = shadowOf(snapshot).getNextStartedActivity();
        assertEquals("com.example.mail.Compose", shared.getComponent().getClassName());
        // the app picked reads the JPEG through the app's own provider, as current Android versions allow no file URI
        Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("Snapshot Kitchen smoke.jpg", stream.getLastPathSegment());
        // Decoding the stream through the content resolver shows the JPEG can be read through the
        // provider's URI, not only named by it.
        assertNotNull(BitmapFactory.decodeStream(snapshot.getContentResolver().openInputStream(stream)));
        assertNull(shadowOf(snapshot).getNextStartedActivity());

        shadowOf(snapshot).clickMenuItem(R.id.menu_delete);
        // Robolectric does not pass one activity's result to another, so the viewer's result code
        // and intent are handed to the details screen for the intent that started it.
        shadowOf(details).receiveResult(viewer.intent, shadowOf(snapshot).getResultCode(), shadowOf(snapshot).getResultIntent());
        // The confirm dialog exists only after the details screen has handled the result, which
        // the idle lets it do.
        AppStart.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        start.waitFor(() -> "Successfully removed snapshot".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(start.box.getRequests().contains("kks/6/removesnapshot/8"));
        // After the removesnapshot request, the first entry of the stored log for sensor 6 carries
        // sid -1.
        assertEquals(-1, start.stored("kakusensors", 6).getAsJsonArray("log").get(0).getAsJsonObject().get("sid").getAsInt());
        start.stop();
    }
}
