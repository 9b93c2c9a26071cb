/*
 * Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player.IjkMediaPlayer), a native video player,
 * which is not served. Only the loading of its native libraries: the stand-in brings none, so unless they are
 * installed loading throws UnsatisfiedLinkError, which the app takes as "no player".
 * Written from the caller (nl.daldevio.android.device.camera.CameraHelper).
 */
package tv.danmaku.ijk.media.player;

import android.util.Log;

public final class IjkMediaPlayer {

    private static final String TAG = "IjkMediaPlayer";
    private static final String[] LIBRARIES = {"ijkffmpeg", "ijksdl", "ijkplayer"};
    private static boolean librariesLoaded;

    private IjkMediaPlayer() {
    }

    /** Loads the player's native libraries once, with the given loader or, if null, the system's. */
    public static synchronized void loadLibrariesOnce(IjkLibLoader libLoader) {
        if (librariesLoaded) {
            return;
        }
        for (String library : LIBRARIES) {
            if (libLoader != null) {
                libLoader.loadLibrary(library);
            } else {
                System.loadLibrary(library);
            }
        }
        librariesLoaded = true;
    }

    /** Starts profiling of the given native library; the stand-in only writes it to the log. */
    public static void native_profileBegin(String libName) {
        Log.d(TAG, "profile begin: " + libName);
    }
}
