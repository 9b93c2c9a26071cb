/*
 * Sends one HTTP GET to a camera command URL on a background thread, taking the Basic credentials
 * from the URL's user info; the response is ignored.
 */
package nl.daldevio.android.device.camera;

import android.os.AsyncTask;
import android.util.Log;

import java.net.URI;

import org.apache.http.Header;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;

public final class CameraCommandTask extends AsyncTask<String, Void, Void>
{
	public static String logTag = "CameraCommandExecutor";
	
	@Override
	protected final Void doInBackground(String[] v)
	{
		// Only the first URL is used; an empty array throws at the first log line, which is
		// outside the try.
		return runRequest(v);
	}
	
	private static Void runRequest(String... urls)
	{
		Log.v(logTag, "Requesting: " + withoutUserInfo(urls[0]));
		
		try
		{
			URI uri = URI.create(urls[0]);
			// A URL without user info or without a colon fails here and lands in the catch, yet
			// Complete is still logged.
			String[] auth = uri.getUserInfo().split(":");
			HttpUriRequest request = new HttpGet(uri);
			
			BasicScheme basicScheme = new BasicScheme();
			Header authorizationHeader = basicScheme.authenticate(new UsernamePasswordCredentials(auth[0], auth[1]), request);
			request.addHeader(authorizationHeader);

			new DefaultHttpClient().execute( request );
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		Log.w(logTag, "Complete: " + withoutUserInfo(urls[0]));
		return null;
	}

	// Strips the credentials part of the URL so they do not end up in the log
	private static String withoutUserInfo(String url)
	{
		if (url == null)
			return null;
		return url.replaceFirst("//[^/@]*@", "//");
	}
}
