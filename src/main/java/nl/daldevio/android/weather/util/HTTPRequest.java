/*
 * Fetches a URL on a new background thread, reads the whole response body into one string and
 * hands it to a MessageListener on the main thread. The hand-off posts to a Handler on the main
 * looper, so listeners may update the UI. doRequest also keeps the latest listener in a static
 * field, which notifyReceivers uses. On any exception the stack trace is printed and no listener
 * is called.
 */
package nl.daldevio.android.weather.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HTTPRequest {
	
	public static String TAG = "WeatherRequest";

	static MessageListener listener;

	public static void doRequest(MessageListener listener, String url) {
		// Each call overwrites this shared field, so notifyReceivers always reaches the most
		// recent caller.
		HTTPRequest.listener = listener;

		final String urlString = url;
		// Each thread holds its own listener, so overlapping requests still each deliver to their
		// own caller rather than to the shared field.
		final MessageListener requestListener = listener;
		Thread thread = new Thread() {

			@Override
			public final void run() {

				try {
					URL url = new URL(urlString);

					HttpURLConnection httpConnection = (HttpURLConnection) url
							.openConnection();

					// For error HTTP statuses, HttpURLConnection throws an IOException here, which
					// ends in the catch below without notifying anyone.
					InputStream inputStream = httpConnection.getInputStream();

					String response = readStream(inputStream);

					notifyReceiver(requestListener, response);
				} catch (Exception ex) {
					try {
						ex.printStackTrace();
					} catch (Exception exc) {
						exc.printStackTrace();
					}
				}

			}
		};

		thread.start();
	}

	private static void notifyReceiver(final MessageListener target,
			final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				target.onMessageReceived(message);
			}

		});
	}

	static void notifyReceivers(final String message) {

		Handler handler = new Handler(Looper.getMainLooper());

		handler.post(new Runnable() {

			@Override
			public void run() {
				listener.onMessageReceived(message);
			}

		});

	}

	/**
	 * Method that handles gathering of response-data.
	 * 
	 * @param inputStream
	 *            The {@link InputStream} that contains the response- data.
	 * @return {@link String} containing the response-data.
	 */
	static String readStream(InputStream inputStream) {
		BufferedReader bufferedReader = null;

		String response = "";
		String line = "";
		try {
			bufferedReader = new BufferedReader(new InputStreamReader(
					inputStream));
			while ((line = bufferedReader.readLine()) != null) {
					//print every line from bufferedreader
					Log.d(TAG, line);
				// readLine strips line terminators, so the lines are joined with no separator:
				// "a\nb" becomes "ab". If an IOException happens partway through, the text read so
				// far is returned.
				response += line;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return response;
	}

}
