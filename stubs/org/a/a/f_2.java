/*
 * Stand-in for Joda-Time's DateTimeUtils (org.joda.time.DateTimeUtils) under the name that a code shrinker gave it.
 * The work is handed on to joda-time.
 * Written from the caller (nl.daldevio.android.graph.json.GraphHelper).
 */
package org.a.a;

import org.joda.time.DateTimeUtils;

public final class f_2 {

    private f_2() {
    }

    /** currentTimeMillis() */
    public static long a() {
        return DateTimeUtils.currentTimeMillis();
    }
}
