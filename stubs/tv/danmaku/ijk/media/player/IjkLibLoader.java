/*
 * Stand-in for ijkplayer's IjkLibLoader (tv.danmaku.ijk.media.player.IjkLibLoader), the loader of the player's
 * native libraries that IjkMediaPlayer.loadLibrariesOnce takes (the app passes null: the system's loader).
 * Written from the caller (nl.daldevio.android.device.camera.CameraHelper).
 */
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {

    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
