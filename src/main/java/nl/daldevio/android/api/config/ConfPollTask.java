/*
 * Polls the device configuration and pushes each reply to the application. doInBackground fetches
 * once, then loops until it is cancelled or a request fails, fetching again every 5 seconds and
 * publishing each response. onProgressUpdate and onPostExecute both route responses to
 * broadcastConf on the main thread. broadcastConf stores the geofence home and away users in the
 * app and sends a CONF_UPDATED broadcast.
 */
package nl.daldevio.android.api.config;

import android.content.Intent;
import android.os.AsyncTask;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.config.ConfGetRequest;
import nl.daldevio.library.io.request.config.ConfGetResponse;

public final class ConfPollTask extends AsyncTask<Void, ConfGetResponse, ConfGetResponse>
{
	private DaldeVioApplication app;
	private boolean running;
	
	@Override
	protected ConfGetResponse doInBackground(Void... params) {
		return fetchConf();
	}

	@Override
	protected void onPostExecute(ConfGetResponse result) {
		super.onPostExecute(result);
		broadcastConf(result);
	}

	@Override
	protected void onProgressUpdate(ConfGetResponse... values) {
		super.onProgressUpdate(values);
		broadcastConf(values[0]);
	}
	
	public ConfPollTask()
	{
		running = true;
		
		app = DaldeVioApplication.getInstance();
	}

	private ConfGetResponse fetchConf()
	{
		ConfGetResponse response = null;
		
		long time = System.currentTimeMillis();
		
		try
		{
			ConfGetRequest req = new ConfGetRequest(DaldeVioApplication.getInstance().getConnectionInfo());
			response = req.execute();
		}
		catch(IOException exc)
		{
			exc.printStackTrace();
		}
		
		while(!isCancelled() && running)
		{
			long newTime = System.currentTimeMillis();
			
			// The clock is checked on every pass; a fetch starting at t=0 is followed by the next
			// one at the first pass with t>=5000.
			if(time + 5000 <= newTime)
			{
				try 
				{
					ConfGetRequest req = new ConfGetRequest(DaldeVioApplication.getInstance().getConnectionInfo());
					response = req.execute();
					publishProgress(response);
				} 
				catch(IOException exc) 
				{
					// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the
					// last response is not broadcast again.
					running = false;
					cancel(true);
					exc.printStackTrace();
				}
				
				time = System.currentTimeMillis();
			}
		}
		
		return response;
	}
		
	private void broadcastConf(ConfGetResponse conf)
	{
		// conf is null when the first fetch failed and no poll has replaced it; in that case
		// nothing is stored or sent.
		if(conf != null)
		{
			app.setPresetSetting(conf.getGeofenceHomeUsers());
			app.setPresetOption(conf.getGeofenceAwayUsers());
			
			Intent intent = new Intent("nl.daldevio.android.CONF_UPDATED");
			intent.putExtra("home", conf.getGeofenceHomeUsers());
			intent.putExtra("away", conf.getGeofenceAwayUsers());
			app.sendBroadcast(intent);
		}
	}
}
