package nl.daldevio.android.cameras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import box.BoxServer;
import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceDetailsActivity;
import nl.daldevio.android.stream.MjpegView;

/**
 * The menu's Cameras list; a camera's row opens its screen, which shows the camera's MJPEG stream, and is left at once
 * when the camera stalls.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraStreamTest {
    @Test
    public void theCameraScreenShowsTheStream() throws Exception {
        AppStart start = AppStart.launch();
        start.menu("Cameras");
        AppStart.tap(start.row(R.id.content_frame, "Driveway"));
        start.idle();
        Intent details = shadowOf(start.activity).getNextStartedActivity();
        ActivityController<DeviceDetailsActivity> screen = Robolectric.buildActivity(DeviceDetailsActivity.class, details).setup();
        assertEquals("Driveway", screen.get().getTitle().toString());
        // Robolectric's network is a mobile one: the user agrees to watch over it
        AlertDialog mobile = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Mobile connection", shadowOf(mobile).getTitle().toString());
        ViewGroup holder = screen.get().findViewById(R.id.video_holder);
        MjpegView video = (MjpegView) holder.getChildAt(0);
        synchronized (start.box.cameraStall) {
            mobile.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            start.waitFor(() -> color(video) == BoxServer.FRAME_COLOR);
            assertTrue(start.box.getRequests().contains("camera/0/videostream.cgi"));
            // the camera stalls after its first frame: the user leaves the screen without waiting for the camera
            long leaving = System.currentTimeMillis();
            screen.pause();
            assertTrue(System.currentTimeMillis() - leaving < 5000);
        }
        screen.stop().destroy();
        start.stop();
    }

    /** The colour the video view shows in its middle, to the nearest 16 per channel (the frames are JPEG). */
    private static int color(MjpegView video) {
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        video.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        video.layout(0, 0, 320, 240);
        video.draw(new Canvas(bitmap));
        int pixel = bitmap.getPixel(160, 120);
        return (Math.round((pixel >> 16 & 0xFF) / 16f) * 16) << 16 | (Math.round((pixel >> 8 & 0xFF) / 16f) * 16) << 8 | Math.round((pixel & 0xFF) / 16f) * 16;
    }
}
