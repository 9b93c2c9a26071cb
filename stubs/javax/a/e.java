/*
 * Stand-in for JmDNS' ServiceListener (javax.jmdns.ServiceListener) under the name that a code shrinker gave it.
 * Written from the caller (nl.daldevio.android.device.discovery.thinkingcleaner.ThinkingCleanerMdnsDiscovery).
 */
package javax.a;

public interface e {

    /** A service was added. */
    void a(c event);

    /** A service was removed. */
    void b(c event);

    /** A service's details were resolved. */
    void c(c event);
}
