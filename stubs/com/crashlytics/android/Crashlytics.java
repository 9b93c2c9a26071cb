/*
 * Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), crash reporting, which is not served:
 * everything that would be reported is written to the log instead.
 * Written from the callers (nl.daldevio.android.application.DaldeVioApplication, dashboard.RefreshRunnable,
 * device.DeviceHelper, device.DeviceReferenceHelper, device.dimmer.DimmerPopupActivity,
 * preference.PreferenceScreenFragment).
 */
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.core.CrashlyticsCore;

public final class Crashlytics {

    private static final String TAG = "Crashlytics";
    private static Crashlytics instance;

    /** Event reporting. */
    public final Answers answers = new Answers();
    private final CrashlyticsCore core;

    private Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    @Override
    public String toString() {
        return "Crashlytics{core=" + core + "}";
    }

    /** The instance that was built, null before that (as the real one before Fabric.with). */
    public static Crashlytics getInstance() {
        return instance;
    }

    /** Writes a line to the log with the given priority and tag. */
    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }

    /** Writes a line to the log. */
    public static void log(String msg) {
        // Goes to logcat here; the real log(msg) keeps the line only for crash reports.
        Log.d(TAG, msg);
    }

    /** Writes a caught exception to the log. */
    public static void logException(Throwable throwable) {
        Log.w(TAG, "non-fatal exception", throwable);
    }

    /** Writes a key and its value to the log. */
    public static void setString(String key, String value) {
        Log.d(TAG, key + " = " + value);
    }

    /** Writes a key and its value to the log. */
    public static void setBool(String key, boolean value) {
        Log.d(TAG, key + " = " + value);
    }

    public static final class Builder {

        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            instance = new Crashlytics(core);
            return instance;
        }
    }
}
