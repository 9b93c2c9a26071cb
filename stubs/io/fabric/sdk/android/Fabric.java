/*
 * Stand-in for Fabric (io.fabric.sdk.android.Fabric), which starts the crash reporting kits and is not served:
 * writes to the log which kits were started.
 * Written from the caller (nl.daldevio.android.application.DaldeVioApplication).
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public final class Fabric {

    private static final String TAG = "Fabric";

    private Fabric() {
    }

    public static void with(Context context, Crashlytics... kits) {
        for (Crashlytics kit : kits) {
            // Only logged; no kit is started.
            Log.d(TAG, "started " + kit);
        }
    }
}
