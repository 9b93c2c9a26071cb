/*
 * Runs the cloud discovery request on a background thread and reports to the callback whether a
 * local address was found, that address, and the fixed port 80. discover sets connected only when
 * the response yields a non-null address. An IO failure leaves connected false and localIp null.
 */
package nl.daldevio.android.device.discovery.thinkingcleaner;

import android.os.AsyncTask;

import nl.daldevio.android.device.settings.ResultCallback;
import nl.daldevio.library.io.exceptions.IOException;

public final class ThinkingCleanerSearchTask extends AsyncTask<Void, Void, Void>
{
    private ResultCallback callback;
    private boolean connected;
    private String localIp = null;
    private int port = 80;

    @Override
    protected final Void doInBackground(Void... voids)
    {
        return discover();
    }

    @Override
    protected final void onPostExecute(final Void result)
    {
        // Runs on the UI thread after discover has finished, so the callback may update views.
        callback.onResult(this, connected, localIp, port);
        super.onPostExecute(result);
    }

    public ThinkingCleanerSearchTask(ResultCallback callback)
    {
        super();
        this.callback = callback;
    }

    private Void discover()
    {
        ThinkingCleanerDiscoveryRequest request = new ThinkingCleanerDiscoveryRequest();
        try
        {
            ThinkingCleanerDiscoveryResponse response = request.sendRequest();
            String localIp = response.getLocalIp();
            this.localIp = localIp;
            if(localIp != null)
            {
                connected = true;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
