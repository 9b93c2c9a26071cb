package nl.daldevio.android.device.settings;

/**
 * Callback that receives a result object, a success flag, a class-name string and an error type.
 */
public interface ResultCallback {
    void onResult(Object result, boolean success, String callbackObjectClass, int errorType);
}
