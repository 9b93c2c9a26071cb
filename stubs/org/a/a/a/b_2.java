/*
 * Stand-in for Joda-Time's AbstractDateTime (org.joda.time.base.AbstractDateTime) under the name that a code shrinker
 * gave it: what org.a.a.c_2 (DateTime) and org.a.a.b_2 (DateMidnight) share. The work is handed on to joda-time.
 * Written from the callers (nl.daldevio.android.graph.*, nl.daldevio.android.device.sensor.SensorDetailsFragment).
 */
package org.a.a.a;

import org.a.a.a_2;
import org.joda.time.base.AbstractDateTime;

public abstract class b_2 {

    /** The Joda-Time instant this stands in for. */
    public abstract AbstractDateTime joda();

    /** getMillis() */
    public long c() {
        return joda().getMillis();
    }

    /** getChronology() */
    public a_2 d() {
        return new a_2(joda().getChronology());
    }

    /** isAfter(long) */
    public boolean b(long instant) {
        return joda().isAfter(instant);
    }

    /** isBefore(long) */
    public boolean c(long instant) {
        return joda().isBefore(instant);
    }

    /** isBefore(ReadableInstant) */
    public boolean a(b_2 other) {
        return joda().isBefore(other.joda());
    }

    /** isAfter(ReadableInstant) */
    public boolean b(b_2 other) {
        return joda().isAfter(other.joda());
    }

    /** isEqual(ReadableInstant) */
    public boolean c(b_2 other) {
        return joda().isEqual(other.joda());
    }

    /** getYear() */
    public int j() {
        return joda().getYear();
    }

    /** getMonthOfYear() */
    public int k() {
        return joda().getMonthOfYear();
    }

    /** getWeekOfWeekyear() */
    public int l() {
        return joda().getWeekOfWeekyear();
    }

    /** getDayOfMonth() */
    public int m() {
        return joda().getDayOfMonth();
    }

    /** getDayOfWeek() (1 = Monday .. 7 = Sunday) */
    public int n() {
        return joda().getDayOfWeek();
    }

    /** getHourOfDay() */
    public int o() {
        return joda().getHourOfDay();
    }

    /** getMinuteOfHour() */
    public int p() {
        return joda().getMinuteOfHour();
    }

    /** Unwraps a stand-in into its Joda-Time instant; anything else is returned as it is (for Joda's converters). */
    protected static Object unwrap(Object instant) {
        return instant instanceof b_2 ? ((b_2) instant).joda() : instant;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof b_2 && joda().equals(((b_2) other).joda());
    }

    @Override
    public int hashCode() {
        return joda().hashCode();
    }

    @Override
    public String toString() {
        return joda().toString();
    }
}
