/*
 * Stand-in for Joda-Time's DateTimeZone (org.joda.time.DateTimeZone) under the name that a code shrinker gave it.
 * The work is handed on to joda-time.
 * Written from the callers (nl.daldevio.android.graph.json.*, nl.daldevio.android.config.TimeZoneItem,
 * nl.daldevio.android.config.dhcp.TimezoneFragment).
 */
package org.a.a;

import org.joda.time.DateTimeZone;

public final class g {

    /** UTC */
    public static final g a = new g(DateTimeZone.UTC);

    private final DateTimeZone zone;

    private g(DateTimeZone zone) {
        this.zone = zone;
    }

    /** The Joda-Time zone this stands in for. */
    public DateTimeZone joda() {
        return zone;
    }

    /** getDefault() */
    public static g a() {
        return new g(DateTimeZone.getDefault());
    }

    /** forID(String) */
    public static g a(String id) {
        return new g(DateTimeZone.forID(id));
    }

    /** getOffset(long instant), in milliseconds */
    public int c(long instant) {
        return zone.getOffset(instant);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof g && zone.equals(((g) other).zone);
    }

    @Override
    public int hashCode() {
        return zone.hashCode();
    }

    @Override
    public String toString() {
        return zone.toString();
    }
}
