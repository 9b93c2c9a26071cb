/*
 * Stand-in for JmDNS (javax.jmdns.JmDNS) under the name that a code shrinker gave it.
 * The work is handed on to org.jmdns:jmdns.
 * Written from the caller (nl.daldevio.android.device.discovery.thinkingcleaner.ThinkingCleanerMdnsDiscovery).
 */
package javax.a;

import java.io.IOException;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceListener;

public final class a_2 {

    private final JmDNS jmDns;

    private a_2(JmDNS jmDns) {
        this.jmDns = jmDns;
    }

    /** Creates an mDNS instance on the default interface. */
    public static a_2 a() throws IOException {
        return new a_2(JmDNS.create());
    }

    /** Listens for services of the given type ("_http._tcp.local."). */
    public void a(String type, final e listener) {
        jmDns.addServiceListener(type, new ServiceListener() {
            @Override
            public void serviceAdded(ServiceEvent event) {
                listener.a(new c(event));
            }

            @Override
            public void serviceRemoved(ServiceEvent event) {
                listener.b(new c(event));
            }

            @Override
            public void serviceResolved(ServiceEvent event) {
                listener.c(new c(event));
            }
        });
    }

    /** Asks for the details of a service; they come to the listener as a resolved event. */
    public void a(String type, String name) {
        jmDns.requestServiceInfo(type, name);
    }
}
