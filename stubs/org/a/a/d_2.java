/*
 * Stand-in for Joda-Time's DateTimeField (org.joda.time.DateTimeField) under the name that a code shrinker gave it.
 * The work is handed on to joda-time.
 * Written from the caller (nl.daldevio.android.graph.json.GraphHelper).
 */
package org.a.a;

import org.joda.time.DateTimeField;

public final class d_2 {

    private final DateTimeField field;

    d_2(DateTimeField field) {
        this.field = field;
    }

    /** set(long instant, int value) */
    public long b(long instant, int value) {
        return field.set(instant, value);
    }
}
