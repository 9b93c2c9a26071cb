/*
 * Stand-in for Joda-Time's DateTimeFormatter (org.joda.time.format.DateTimeFormatter) under the name that a code
 * shrinker gave it. The work is handed on to joda-time.
 * Written from the callers (nl.daldevio.library.io.response.GraphResponse, UberListResponse,
 * nl.daldevio.android.device.timer.TimerParcel, nl.daldevio.android.device.sensor.SensorDetailsFragment and the
 * users of org.a.a.e.a_2).
 */
package org.a.a.e;

import org.a.a.c_2;
import org.a.a.n;
import org.joda.time.format.DateTimeFormatter;

public final class b_2 {

    private final DateTimeFormatter formatter;

    public b_2(DateTimeFormatter formatter) {
        this.formatter = formatter;
    }

    /** The Joda-Time formatter this stands in for. */
    public DateTimeFormatter joda() {
        return formatter;
    }

    /** print(ReadableInstant) */
    public String a(org.a.a.a.b_2 instant) {
        return formatter.print(instant.joda());
    }

    /** parseLocalTime(String) */
    public n b(String text) {
        return new n(formatter.parseLocalTime(text));
    }

    /** parseDateTime(String); throws IllegalArgumentException if the text does not fit */
    public c_2 c(String text) {
        return new c_2(formatter.parseDateTime(text));
    }

    /** withZoneUTC() */
    public b_2 d() {
        return new b_2(formatter.withZoneUTC());
    }
}
