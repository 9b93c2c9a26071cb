/*
 * Callback interface that reports progress as one int value.
 */
package nl.daldevio.android.device.hue.task;

public interface HueProgressListener {
   void onProgress(int progress);
}
