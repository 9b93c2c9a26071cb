/*
 * Searches the local network over mDNS for an HTTP service whose text record contains
 * "thinkingcleaner" and reports its address and port. The background step takes a Wi-Fi multicast
 * lock, starts JmDNS and registers this object for "_http._tcp.local." services. It then polls
 * until serviceResolved sets resolved or the timeout passes. serviceAdded asks JmDNS to resolve
 * each announced service, which leads to the serviceResolved callbacks. JmDNS is then closed, and
 * onPostExecute hands the outcome to the callback.
 */
package nl.daldevio.android.device.discovery.thinkingcleaner;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

import nl.daldevio.android.device.settings.ResultCallback;

public final class ThinkingCleanerMdnsDiscovery extends AsyncTask<Void, Void, Void> implements ServiceListener
{
    private JmDNS jmDns;
    private Activity activity;
    private ResultCallback callback;
    /**
     * How long, in milliseconds, the search polls before giving up.
     */
    private long timeoutMillis = 5000L;
    private WifiManager.MulticastLock multicastLock;
    /**
     * Set from JmDNS listener callbacks and read by the polling loop in searchDevices.
     */
    private boolean resolved;
    private String resolvedAddress, resolvedText;
    private int resolvedPort;

    @Override
    protected final Void doInBackground(Void... voids)
    {
        return searchDevices();
    }

    @Override
    protected final void onPostExecute(final Void result)
    {
        // Runs on the UI thread after the search. If nothing matched in time, resolved is false
        // and the address is null.
        callback.onResult(this, resolved, resolvedAddress, resolvedPort);
        super.onPostExecute(result);
    }

    public ThinkingCleanerMdnsDiscovery(Activity activity, ResultCallback callback)
    {
        super();
        this.callback = callback;
        this.activity = activity;
    }

    private Void searchDevices()
    {
        // A lock is created only when none is held.
        if(multicastLock == null)
        {
            WifiManager wm = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
            multicastLock = wm.createMulticastLock("LocalCommunication");
            multicastLock.setReferenceCounted(true);
            multicastLock.acquire();
        }

        try
        {
            jmDns = JmDNS.create();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // Leaves resolved false, so the callback reports that nothing was found.
            return null;
        }

        jmDns.addServiceListener("_http._tcp.local.", this);
        long startTime = System.currentTimeMillis();

        // Busy-wait until a matching service is resolved or the timeout passes
        while(!resolved)
        {
            long now = System.currentTimeMillis();
            // With startTime 1000 and the 5000 ms timeout, the loop stops once now reaches 6000.
            if(now - startTime >= timeoutMillis)
            {
                releaseMulticastLock();
                break;
            }
        }

        // Reached both on a match and on timeout.
        try
        {
            jmDns.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void serviceResolved(ServiceEvent event)
    {
        String address = "";
        int port = 0;

        ServiceInfo info = event.getInfo();
        // With no host addresses, address stays "" while the port is still read.
        if (event.getInfo().getHostAddresses().length > 0)
        {
            address = info.getHostAddresses()[0];
        }
        port = info.getPort();

        Log.d("discovery", "Service resolved: " + info.getName() + " port:" + port + " hostAddress: " + address);
        String textString = event.getInfo().getTextString();
        Log.d("discovery", "localservice text: " + textString);
        // A later matching service overwrites the fields stored by an earlier one.
        if (textString != null && textString.contains("thinkingcleaner"))
        {
            Log.d("discovery", "Text Contains thinkingcleaner");
            releaseMulticastLock();
            resolved = true;
            resolvedAddress = address;
            resolvedText = textString;
            resolvedPort = port;
        }
    }

    public final void releaseMulticastLock()
    {
        // The null check lets both the match path and the timeout path call this without releasing
        // twice.
        if (multicastLock != null)
        {
            multicastLock.release();
            multicastLock = null;
        }
    }

    @Override
    public final void serviceRemoved(ServiceEvent event)
    {
        Log.d("discovery", "Service removed: " + event.getName());
        ServiceInfo service = event.getInfo();
        if(service.hasData())
        {
            String textString = service.getTextString();
            Log.d("discovery", "textString: " + textString);
        }
    }

    @Override
    public final void serviceAdded(ServiceEvent event)
    {
        // The added event carries no address, so resolution is requested to get serviceResolved
        // called.
        jmDns.requestServiceInfo(event.getType(), event.getName());
    }
}
