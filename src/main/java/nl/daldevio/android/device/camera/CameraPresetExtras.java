/*
 * Holds intent extra keys for a camera preset's name and id.
 */
package nl.daldevio.android.device.camera;

public final class CameraPresetExtras {
    public static String presetNameExtra = "nl.daldevio.android.camerapresetname";
    public static String presetIdExtra = "nl.daldevio.android.camerapresetid";
}
