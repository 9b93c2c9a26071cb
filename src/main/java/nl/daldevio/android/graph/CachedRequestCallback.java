/*
 * Completion callback for the tasks GraphCache.fetch starts. On success it adds the request to the
 * shared cache and stamps the fetch time. It then passes the result to every listener queued under
 * an equal pending request and removes that pending entry.
 */
package nl.daldevio.android.graph;

import android.util.Log;

import java.util.Iterator;
import java.util.List;

import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.request.device.GraphRequest;

final class CachedRequestCallback
    implements DeviceActionListener
{

    @Override
    public final void onResult( DeviceActionRequest request, TaskResult result )
    {
        DaldeVioDevice device = request.getDevice();
        // Failed requests are not cached, so a later fetch starts a new task.
        if( result.equals( TaskResult.Success ) )
        {
            Log.d( GraphCache.tag, (new StringBuilder("request success, caching: ")).append(device.getName()).append(" ").append(device.getId()).append(" with flavor: ").append(((GraphRequest)request).getInterval()).toString() );
            GraphCache.cachedRequests.add( (GraphRequest)request );
            // This time drives the five-minute expiry check in fetch.
            GraphCache.lastFetchTime = System.currentTimeMillis();
        }
        else
        {
            Log.d( GraphCache.tag, "request failed for: " + device.getName() + " " + device.getId() + " with flavor: " + ((GraphRequest)request).getInterval() );
        }
        // Keys are compared with equals, not identity, so listeners queued under an equal request
        // also get this result.
        Iterator iterator = GraphCache.pendingCallbacks.keySet().iterator();
        while( iterator.hasNext() )
        {
            GraphRequest pendingRequest = (GraphRequest)iterator.next();
            if( !pendingRequest.equals( request ) )
                continue;
            Iterator listeners = ((List)GraphCache.pendingCallbacks.get(pendingRequest)).iterator();
            while( listeners.hasNext() ) 
            {
                DeviceActionListener listener = (DeviceActionListener)listeners.next();
                listener.onResult( request, result );
            }
        }
        // Removing the entry lets a later fetch of an equal request start a new task instead of
        // queuing.
        GraphCache.pendingCallbacks.remove( request );
    }

    CachedRequestCallback()
    {
    }
}
