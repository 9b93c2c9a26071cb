/*
 * Stand-in for Joda-Time's DurationField (org.joda.time.DurationField) under the name that a code shrinker gave it.
 * The work is handed on to joda-time.
 * Written from the caller (nl.daldevio.android.graph.json.GraphHelper).
 */
package org.a.a;

import org.joda.time.DurationField;

public final class i {

    private final DurationField field;

    i(DurationField field) {
        this.field = field;
    }

    /** add(long instant, int value) */
    public long a(long instant, int value) {
        return field.add(instant, value);
    }
}
