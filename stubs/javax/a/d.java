/*
 * Stand-in for JmDNS' ServiceInfo (javax.jmdns.ServiceInfo) under the name that a code shrinker gave it.
 * The work is handed on to org.jmdns:jmdns.
 * Written from the caller (nl.daldevio.android.device.discovery.thinkingcleaner.ThinkingCleanerMdnsDiscovery).
 */
package javax.a;

import javax.jmdns.ServiceInfo;

public final class d {

    private final ServiceInfo info;

    d(ServiceInfo info) {
        this.info = info;
    }

    /** True if the service's details have been resolved. */
    public boolean a() {
        return info.hasData();
    }

    /** The service name. */
    public String d() {
        return info.getName();
    }

    /** The host addresses of the service. */
    public String[] f() {
        return info.getHostAddresses();
    }

    /** The port of the service. */
    public int i() {
        return info.getPort();
    }

    /** The service's TXT record as text. */
    public String m() {
        return info.getTextString();
    }
}
