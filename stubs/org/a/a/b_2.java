/*
 * Stand-in for Joda-Time's DateMidnight (org.joda.time.DateMidnight) under the name that a code shrinker gave it.
 * The work is handed on to joda-time.
 * Written from the callers (nl.daldevio.android.graph.json.GraphHelper,
 * nl.daldevio.android.device.sensor.SensorDetailsFragment).
 */
package org.a.a;

import org.joda.time.DateMidnight;
import org.joda.time.base.AbstractDateTime;

@SuppressWarnings("deprecation")
public final class b_2 extends org.a.a.a.b_2 {

    private final DateMidnight midnight;

    private b_2(DateMidnight midnight) {
        this.midnight = midnight;
    }

    /** DateMidnight(): today, in the default zone */
    public b_2() {
        this(new DateMidnight());
    }

    /** DateMidnight(DateTimeZone): today, in the zone */
    public b_2(g zone) {
        this(new DateMidnight(zone.joda()));
    }

    /** DateMidnight(Object instant): the midnight that starts the day of a date, a Long or another instant */
    public b_2(Object instant) {
        this(new DateMidnight(unwrap(instant)));
    }

    @Override
    public AbstractDateTime joda() {
        return midnight;
    }

    /** withMillis(long) */
    public b_2 a_(long instant) {
        return new b_2(midnight.withMillis(instant));
    }

    /** minusDays(int) */
    public b_2 a(int days) {
        return new b_2(midnight.minusDays(days));
    }

    /** plusDays(1): the next day */
    public b_2 a() {
        return new b_2(midnight.plusDays(1));
    }

    /** minusWeeks(1): a week earlier */
    public b_2 b() {
        return new b_2(midnight.minusWeeks(1));
    }

    /** dayOfWeek().withMinimumValue(): the Monday that starts this week */
    public b_2 m_() {
        return new b_2(midnight.dayOfWeek().withMinimumValue());
    }
}
