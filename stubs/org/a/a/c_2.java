/*
 * Stand-in for Joda-Time's DateTime (org.joda.time.DateTime) under the name that a code shrinker gave it.
 * The work is handed on to joda-time.
 * Written from the callers (nl.daldevio.library.device.Sensor, nl.daldevio.library.io.response.GraphResponse,
 * nl.daldevio.android.graph.*, nl.daldevio.android.alert4home.TimeTriggerComparator, nl.daldevio.android.config.*,
 * nl.daldevio.android.geo.data.GeofenceData, nl.daldevio.android.weather.station.*).
 */
package org.a.a;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;

public final class c_2 extends org.a.a.a.b_2 {

    private final DateTime dateTime;

    /** A stand-in for an existing Joda-Time DateTime. */
    public c_2(DateTime dateTime) {
        this.dateTime = dateTime;
    }

    /** DateTime(): now, in the default zone */
    public c_2() {
        this(new DateTime());
    }

    /** DateTime(long instant) */
    public c_2(long instant) {
        this(new DateTime(instant));
    }

    /** DateTime(Object instant): a date, a Long, an ISO string ("2016-05-01") or another instant */
    public c_2(Object instant) {
        this(new DateTime(unwrap(instant)));
    }

    /** DateTime(DateTimeZone zone): now, in the zone */
    public c_2(g zone) {
        this(new DateTime(zone.joda()));
    }

    /** DateTime(long instant, DateTimeZone zone) */
    public c_2(long instant, g zone) {
        this(new DateTime(instant, zone.joda()));
    }

    /** DateTime(Object instant, DateTimeZone zone) */
    public c_2(Object instant, g zone) {
        this(new DateTime(unwrap(instant), zone.joda()));
    }

    @Override
    public AbstractDateTime joda() {
        return dateTime;
    }

    /** now() */
    public static c_2 a() {
        return new c_2(DateTime.now());
    }

    /** parse(String) */
    public static c_2 a(String text) {
        return new c_2(DateTime.parse(text));
    }

    /** plusMinutes(int) */
    public c_2 a(int minutes) {
        return new c_2(dateTime.plusMinutes(minutes));
    }

    /** withZone(DateTimeZone) */
    public c_2 a(g zone) {
        return new c_2(dateTime.withZone(zone.joda()));
    }

    /** minusMonths(int) */
    public c_2 b(int months) {
        return new c_2(dateTime.minusMonths(months));
    }

    /** withMillis(long) */
    public c_2 b_(long instant) {
        return new c_2(dateTime.withMillis(instant));
    }

    /** minusDays(int) */
    public c_2 c(int days) {
        return new c_2(dateTime.minusDays(days));
    }

    /** minusHours(24): a day earlier, by the clock */
    public c_2 e() {
        return new c_2(dateTime.minusHours(24));
    }

    /** withTimeAtStartOfDay() */
    public c_2 f() {
        return new c_2(dateTime.withTimeAtStartOfDay());
    }

    /** monthOfYear() */
    public a g() {
        return new a(dateTime.monthOfYear());
    }

    /** dayOfMonth() */
    public a h() {
        return new a(dateTime.dayOfMonth());
    }

    /** dayOfWeek() */
    public a i() {
        return new a(dateTime.dayOfWeek());
    }

    /** plusMonths(1) */
    public c_2 p_() {
        return new c_2(dateTime.plusMonths(1));
    }

    /** minusMonths(1) */
    public c_2 q_() {
        return new c_2(dateTime.minusMonths(1));
    }

    /** Stand-in for DateTime.Property. */
    public static final class a {

        private final DateTime.Property property;

        a(DateTime.Property property) {
            this.property = property;
        }

        /** withMinimumValue() */
        public c_2 d() {
            return new c_2(property.withMinimumValue());
        }

        /** get(): the value of the field */
        public int e() {
            return property.get();
        }

        /** getAsText() */
        public String f() {
            return property.getAsText();
        }

        /** getAsShortText(Locale) */
        public String b(Locale locale) {
            return property.getAsShortText(locale);
        }
    }
}
