package nl.daldevio.android.stream;

/*
 * Plain view: the VLC player library that played RTSP streams in this view is not served (no Maven
 * artifact), so this view only keeps the address it is asked to play and shows nothing.
 */

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;

/**
 * Shows the RTSP stream of a camera.
 */
public final class VlcStreamView extends SurfaceView {

    private static final String TAG = "VlcStreamView";

    private String url;

    public VlcStreamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void play(String url) {
        this.url = url;
        Log.d(TAG, "No player to play the stream at " + (url == null ? null : url.replaceFirst("//[^/@]*@", "//")));
    }

    public final void stop() {
        // Logs only when an address was set, so repeated calls log once.
        if (url != null) {
            Log.d(TAG, "Stopped");
            url = null;
        }
    }
}
