package nl.daldevio.library.io.request.external.generic;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.logging.Logger;

import nl.daldevio.library.io.exceptions.RequestFailedException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Base for GET requests. Each call builds a new client and uses no cookie store. Subclasses either
 * append to the gateway URL or replace it.
 */
public abstract class ExternalRequest {

	protected String executeHttpRequest() {

		StringBuffer stringBuffer = new StringBuffer();
		HttpEntity entityResponse = null;
		HttpResponse response = null;

		HttpGet get = new HttpGet( getUrl() );

		// Connect timeout is 5 s, read timeout is 10 * 1000 = 10000 ms.
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 5000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 10 * 1000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		HttpClient httpClient = new DefaultHttpClient(httpParameters);

		try {
			Logger.getLogger(getClass().getName()).info("Requesting URL: " + get.getURI().toString());
			response = httpClient.execute( get );

			// This exception is caught below and wrapped again, so callers get a
			// RequestFailedException whose cause is another RequestFailedException.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				// check for status code
				throw new RequestFailedException();
			}
			// get contents of response
			entityResponse = response.getEntity();

			String line = null;
			if (entityResponse != null) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(entityResponse.getContent()), 80 * 1024);
				// Line breaks are dropped from the response text.
				while ((line = reader.readLine()) != null) {
					stringBuffer.append(line);
				}
				reader.close();
			}
		}
		catch (Exception e) {
			throw new RequestFailedException(e);
		}
		finally {
			// be a good client and try to consume all the response content.
			if ((response != null) && (response.getEntity() != null) ) {
				try {
					response.getEntity().consumeContent();
				}
				catch (Exception ce) {
				}
			}
		}
		return stringBuffer.toString();
	}	

	/**
	 * Ends in a slash, so subclasses append their path without a leading one.
	 */
	public String getUrl() {
		return "http://gateway.smarthub.example/";
	}
}
