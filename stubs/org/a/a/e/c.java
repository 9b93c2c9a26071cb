/*
 * Stand-in for Joda-Time's DateTimeFormatterBuilder (org.joda.time.format.DateTimeFormatterBuilder) under the name
 * that a code shrinker gave it. The work is handed on to joda-time.
 * Written from the caller (nl.daldevio.android.device.timer.TimerParcel).
 */
package org.a.a.e;

import org.a.a.e_2;
import org.joda.time.format.DateTimeFormatterBuilder;

public final class c {

    private final DateTimeFormatterBuilder builder = new DateTimeFormatterBuilder();

    /** The field as a two digit number (appendDecimal(type, 2, 2)), e.g. the "07" of "07:30" */
    public c a(e_2 type) {
        builder.appendDecimal(type.joda(), 2, 2);
        return this;
    }

    /** appendLiteral(String) */
    public c a(String text) {
        builder.appendLiteral(text);
        return this;
    }

    /** toFormatter() */
    public b_2 a() {
        return new b_2(builder.toFormatter());
    }
}
