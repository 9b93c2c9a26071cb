/*
 * Stand-in for Joda-Time's DurationFieldType (org.joda.time.DurationFieldType) under the name that a code shrinker
 * gave it. The work is handed on to joda-time.
 * Written from the caller (nl.daldevio.android.device.timer.TimerParcel).
 */
package org.a.a;

import org.joda.time.DurationFieldType;

public final class j {

    private final DurationFieldType type;

    private j(DurationFieldType type) {
        this.type = type;
    }

    /** The Joda-Time field type this stands in for. */
    public DurationFieldType joda() {
        return type;
    }

    /** minutes() */
    public static j c() {
        return new j(DurationFieldType.minutes());
    }
}
