/*
 * Cache for graph data requests that avoids duplicate work and matches requests by GraphRequest
 * equality. fetch answers from cachedRequests when an equal request succeeded earlier, and queues
 * the listener when an equal request is already running. Otherwise it records the request in
 * pendingCallbacks and starts a DeviceActionTask, whose CachedRequestCallback fills the cache and
 * notifies the queued listeners. Results expire five minutes after the last success or when the
 * handshake serial changes. All state is static and shared with CachedRequestCallback.
 */
package nl.daldevio.android.graph;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.android.api.devices.action.DeviceActionTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.request.device.GraphRequest;

public final class GraphCache
{
    static String tag;

    /**
     * Only completed results are dropped; pendingCallbacks is kept, so running requests still
     * deliver to their listeners.
     */
    private static void clearCache()
    {
        cachedRequests.clear();
        Log.d( tag, "Cachew thrown out and cleared :)" );
    }

    /**
     * Returns the pending key itself, which may be a different object than request, so it can
     * index pendingCallbacks; returns null when no equal request is running.
     */
    private static GraphRequest findMatching( GraphRequest request )
    {
        Iterator iterator = pendingCallbacks.keySet().iterator();
        while( iterator.hasNext() )
        {
            GraphRequest pendingRequest = (GraphRequest)iterator.next();
            if( pendingRequest.equals( request ) )
                return pendingRequest;
        }
        return null;
    }

    public static void fetch( DeviceActionListener listener, GraphRequest request )
    {
        GraphRequest cachedRequest = null;
        // A lastFetchTime of 0 means no success yet, so there is nothing to expire. Example: with
        // the last success at t, a call at t+300001 ms clears the cache.
        if( lastFetchTime + 300000L < System.currentTimeMillis() && lastFetchTime != 0L )
        {
            Log.d( tag, "Clearing cachew because the cachew is overdue its time and this may get the squirl sick :(" );
            clearCache();
        }
        String serial = DaldeVioApplication.getInstance().getHandshakeInformation().getSerial();
        Iterator iterator;
        // homeSerial starts null, so the first fetch always lands here. A new serial drops both
        // cached results and queued listeners.
        if( !serial.equals( homeSerial ) )
        {
            Log.d( tag, "Clearing and abandoning tree and setting a new home :)" );
            clearCache();
            pendingCallbacks.clear();
            homeSerial = serial;
        }
        // Linear search by equals; cachedRequest ends null when nothing matches, including on an
        // empty list.
        iterator = cachedRequests.iterator();
        do
        {
            if( !iterator.hasNext() )
            {
                cachedRequest = null;
                break;
            }
            cachedRequest = (GraphRequest)iterator.next();
        } while( !cachedRequest.equals( request ) );
        if( cachedRequest != null )
        {
            Log.d( tag, (new StringBuilder("Cachew does contain peanut: ")).append(request.getDevice().getName()).append(" ").append(request.getDevice().getId()).toString() );
            // A hit answers synchronously with the cached request object and Success, and starts
            // no task.
            listener.onResult( cachedRequest, TaskResult.Success );
            return;
        }
        Log.d( tag, (new StringBuilder("Cachew does not contain peanut: ")).append(request.getDevice().getName()).append(" ").append(request.getDevice().getId()).toString() );
        // An equal request is already running, so this listener joins its list and one task serves
        // every caller.
        GraphRequest pendingRequest = findMatching( request );
        if( pendingRequest != null )
        {
            DaldeVioDevice device = request.getDevice();
            String progressTag = tag;
            StringBuilder progressMessage = (new StringBuilder("Cachew request is already in progress for: ")).append(device.getName()).append(" ").append(device.getId());
            String progressFlavor;
            String duplicateTag;
            if( pendingRequest != null )
                progressFlavor = (new StringBuilder(" flavor: ")).append(pendingRequest.getInterval()).toString();
            else
                progressFlavor = "";
            Log.d( progressTag, progressMessage.append( progressFlavor ).toString() );
            // A listener already in the list is not added again, so it is notified once per
            // request.
            if( !((List)pendingCallbacks.get(pendingRequest)).contains( listener ) )
            {
                ((List)pendingCallbacks.get(pendingRequest)).add( listener );
                return;
            } else
            {
                duplicateTag = tag;
                StringBuilder duplicateMessage = (new StringBuilder("Cachew is already in progress AND is already in our inproggress list: ")).append(device.getName()).append(" ").append(device.getId());
                String duplicateFlavor;
                if( pendingRequest != null )
                    duplicateFlavor = (new StringBuilder(" flavor: ")).append(pendingRequest.getInterval()).toString();
                else
                    duplicateFlavor = "";
                Log.d( duplicateTag, duplicateMessage.append( duplicateFlavor ).toString() );
                return;
            }
        }
        DaldeVioDevice newDevice = request.getDevice();
        String addedTag = tag;
        StringBuilder addedMessage = (new StringBuilder("Cachew added to inprogress: ")).append(newDevice.getName()).append(" ").append(newDevice.getId());
        String addedFlavor;
        if( request != null )
            addedFlavor = (new StringBuilder(" flavor: ")).append(request.getInterval()).toString();
        else
            addedFlavor = "";
        Log.d( addedTag, addedMessage.append( addedFlavor ).toString() );
        // First caller for this request: its list starts with this listener.
        ArrayList listeners = new ArrayList();
        listeners.add( listener );
        // The entry is put before the task executes, so CachedRequestCallback finds the listeners
        // when it completes.
        pendingCallbacks.put( request, listeners );
        (new DeviceActionTask( new CachedRequestCallback(), request )).execute( new Void[0] );
    }

    /**
     * Requests that succeeded, in completion order, searched linearly.
     */
    static ArrayList cachedRequests;
    /**
     * Serial of the handshake the cached data belongs to.
     */
    private static String homeSerial;
    /**
     * Milliseconds of the last successful fetch; 0 turns expiry off.
     */
    static long lastFetchTime = 0L;
    /**
     * Maps each running request to the listeners waiting for it; CachedRequestCallback removes
     * entries on completion.
     */
    static HashMap pendingCallbacks = null;

    static 
    {
        tag = "CachewNut";
        cachedRequests = new ArrayList();
        pendingCallbacks = new HashMap();
    }
}
