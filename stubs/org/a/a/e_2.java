/*
 * Stand-in for Joda-Time's DateTimeFieldType (org.joda.time.DateTimeFieldType) under the name that a code shrinker
 * gave it. The work is handed on to joda-time.
 * Written from the caller (nl.daldevio.android.device.timer.TimerParcel).
 */
package org.a.a;

import org.joda.time.DateTimeFieldType;

public final class e_2 {

    private final DateTimeFieldType type;

    private e_2(DateTimeFieldType type) {
        this.type = type;
    }

    /** The Joda-Time field type this stands in for. */
    public DateTimeFieldType joda() {
        return type;
    }

    /** minuteOfHour() */
    public static e_2 e() {
        return new e_2(DateTimeFieldType.minuteOfHour());
    }

    /** hourOfDay() */
    public static e_2 g() {
        return new e_2(DateTimeFieldType.hourOfDay());
    }
}
