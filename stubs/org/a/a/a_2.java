/*
 * Stand-in for Joda-Time's Chronology (org.joda.time.Chronology) under the name that a code shrinker gave it.
 * The work is handed on to joda-time.
 * Written from the caller (nl.daldevio.android.graph.json.GraphHelper).
 */
package org.a.a;

import org.joda.time.Chronology;

public final class a_2 {

    private final Chronology chronology;

    public a_2(Chronology chronology) {
        this.chronology = chronology;
    }

    /** dayOfMonth() */
    public d_2 B() {
        return new d_2(chronology.dayOfMonth());
    }

    /** weeks() */
    public i w() {
        return new i(chronology.weeks());
    }

    /** The instant one hour after the given one (hours().add(instant, 1)): the step of an hourly graph. */
    public long a(long instant) {
        return chronology.hours().add(instant, 1);
    }
}
