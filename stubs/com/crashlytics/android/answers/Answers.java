/*
 * Stand-in for Crashlytics' Answers (com.crashlytics.android.answers.Answers), event reporting, which is not
 * served: events are written to the log.
 * Written from the caller (nl.daldevio.android.preference.PreferenceScreenFragment).
 */
package com.crashlytics.android.answers;

import android.util.Log;

public final class Answers {

    private static final String TAG = "Answers";

    public void logCustom(CustomEvent event) {
        // Only logged; the real Answers sends the event.
        Log.d(TAG, event.toString());
    }
}
