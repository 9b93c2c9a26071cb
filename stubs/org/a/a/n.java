/*
 * Stand-in for Joda-Time's LocalTime (org.joda.time.LocalTime) under the name that a code shrinker gave it.
 * The work is handed on to joda-time.
 * Written from the callers (nl.daldevio.android.device.timer.*, nl.daldevio.android.preference.TimePickerPreference,
 * nl.daldevio.android.preference.dialog.TimePickerDialogFragment,
 * nl.daldevio.android.notification.configure.NotificationTimeFragment).
 */
package org.a.a;

import org.joda.time.LocalTime;

public final class n {

    private final LocalTime time;

    /** A stand-in for an existing Joda-Time LocalTime. */
    public n(LocalTime time) {
        this.time = time;
    }

    /** LocalTime(): the time now, in the default zone */
    public n() {
        this(new LocalTime());
    }

    /** The Joda-Time time this stands in for. */
    public LocalTime joda() {
        return time;
    }

    /** parse(String), e.g. "12:00" */
    public static n a(String text) {
        return new n(LocalTime.parse(text));
    }

    /** parse(String, DateTimeFormatter) */
    public static n a(String text, org.a.a.e.b_2 formatter) {
        return new n(LocalTime.parse(text, formatter.joda()));
    }

    /** withFieldAdded(DurationFieldType, int) */
    public n a(j type, int amount) {
        return new n(time.withFieldAdded(type.joda(), amount));
    }

    /** toString(DateTimeFormatter) */
    public String a(org.a.a.e.b_2 formatter) {
        return time.toString(formatter.joda());
    }

    /** getHourOfDay() */
    public int b() {
        return time.getHourOfDay();
    }

    /** withHourOfDay(int) */
    public n b(int hour) {
        return new n(time.withHourOfDay(hour));
    }

    /** toString(String pattern), e.g. "HH:mm" */
    public String b(String pattern) {
        return time.toString(pattern);
    }

    /** getMinuteOfHour() */
    public int c() {
        return time.getMinuteOfHour();
    }

    /** withMinuteOfHour(int) */
    public n c(int minute) {
        return new n(time.withMinuteOfHour(minute));
    }

    /** minuteOfHour() */
    public a d() {
        return new a(time.minuteOfHour());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof n && time.equals(((n) other).time);
    }

    @Override
    public int hashCode() {
        return time.hashCode();
    }

    @Override
    public String toString() {
        return time.toString();
    }

    /** Stand-in for LocalTime.Property. */
    public static final class a {

        private final LocalTime.Property property;

        a(LocalTime.Property property) {
            this.property = property;
        }

        /** roundFloorCopy(): the time with the smaller fields (seconds, millis) set to zero */
        public n e() {
            return new n(property.roundFloorCopy());
        }
    }
}
