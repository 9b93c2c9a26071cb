/*
 * Stand-in for JmDNS' ServiceEvent (javax.jmdns.ServiceEvent) under the name that a code shrinker gave it.
 * The work is handed on to org.jmdns:jmdns.
 * Written from the caller (nl.daldevio.android.device.discovery.thinkingcleaner.ThinkingCleanerMdnsDiscovery).
 */
package javax.a;

import javax.jmdns.ServiceEvent;

public final class c {

    private final ServiceEvent event;

    c(ServiceEvent event) {
        this.event = event;
    }

    /** The service type. */
    public String b() {
        return event.getType();
    }

    /** The service name. */
    public String c() {
        return event.getName();
    }

    /** The service's details. */
    public d d() {
        return new d(event.getInfo());
    }
}
