/*
 * Stand-in for Joda-Time's DateTimeFormat (org.joda.time.format.DateTimeFormat) under the name that a code shrinker
 * gave it. The work is handed on to joda-time.
 * Written from the callers (nl.daldevio.library.io.response.GraphResponse, UberListResponse,
 * nl.daldevio.android.graph.json.*, nl.daldevio.android.alert4home.TimeTriggerComparator, AppSettings,
 * nl.daldevio.android.device.sensor.SensorDetailsFragment).
 */
package org.a.a.e;

import org.joda.time.format.DateTimeFormat;

public final class a_2 {

    private a_2() {
    }

    /** forPattern(String), e.g. "yyyy-MM-dd HH:mm" */
    public static b_2 a(String pattern) {
        return new b_2(DateTimeFormat.forPattern(pattern));
    }
}
