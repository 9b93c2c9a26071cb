package nl.daldevio.android;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import box.BoxServer;
import nl.daldevio.android.api.discovery.InitializationState;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.config.ConfigActivity;
import nl.daldevio.library.io.ConnectionInfo;

/**
 * The program's start, as the tests and README's start command run it: the box stand-in on a free port of
 * 127.0.0.1 (and on port 80 for the weather host, where it can bind it), its address and password entered
 * as the set-up enters them, then MainActivity launched through the manifest's application.
 */
public final class AppStart {
    public final BoxServer box;
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    private AppStart(BoxServer box, ActivityController<MainActivity> controller) {
        this.box = box;
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Starts the app against the box stand-in, entering the given password in the set-up. */
    public static AppStart launch(String password) throws IOException {
        BoxServer box = BoxServer.fromFile();
        int port = box.start(0);
        try {
            box.start(80);
        } catch (BindException e) {
            // another run holds the weather host's port: the start logs the failed look-up and goes on
        }
        // what the set-up's direct login stores when the box answered
        ConfigActivity.saveConnectionInfo(new ConnectionInfo("127.0.0.1", port, password));
        ConfigActivity.setConnectionDiscovery(false);
        ConfigActivity.setDaldevioOnline(false);
        ConfigActivity.disableDiscovery();
        DaldeVioApplication.getInstance().getSettings().setStartConfigMode(false);
        return new AppStart(box, Robolectric.buildActivity(MainActivity.class).setup());
    }

    /** Starts the app with the box's own password and waits until the start-up has finished. */
    public static AppStart launch() throws IOException {
        AppStart start = launch(BoxServer.fromFile().getPassword());
        start.waitFor(() -> start.activity.getInitProgress() == InitializationState.Step.Done);
        start.idle();
        return start;
    }

    /** Runs the main looper, while the app's background tasks talk to the box, until the condition holds. */
    public void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; the box was asked: " + box.getRequests());
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void stop() {
        controller.pause().stop().destroy();
        box.stop();
    }

    /** The texts of the visible text views below the view (shown or not itself, as a closed drawer), in screen order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts, true);
        return texts;
    }

    private static void collect(View view, List<String> texts, boolean root) {
        if (!root && view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, false);
            }
        }
    }

    /** Lays the window out on a screen of 720x1280 pixels, so that lists make their rows, and returns it. */
    public View screen() {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return root;
    }

    /** The texts that the screen shows below the view with the id. */
    public List<String> texts(int id) {
        return texts(screen().findViewById(id));
    }

    /** Draws the window into a PNG file of 720x1280 pixels. */
    public void picture(String file) throws IOException {
        View root = screen();
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
