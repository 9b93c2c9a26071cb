/*
 * Base for POST requests to an external service. Subclasses supply getUrl, and callers add form
 * fields or a raw message. executeHttpRequest sends the request and returns the response body as
 * one string. A raw message set through setPostMessage takes priority over any name-value pairs.
 * One static cookie store is created on the first execute and shared by every instance, so cookies
 * received by one request are sent with later ones.
 */
package nl.daldevio.library.io.request.external.generic;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import nl.daldevio.library.io.CloudConnectionInfo;
import nl.daldevio.library.io.exceptions.HttpRequestFailedException;
import nl.daldevio.library.io.exceptions.RequestFailedException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public abstract class ExternalPostRequest {
	private static String	TAG						= "ExternalPostRequest";
	/**
	 * Static, so it is shared by all subclasses and instances; it is created lazily and never
	 * reset in this class.
	 */
	private static BasicCookieStore	cookieStore	= null;

	protected ArrayList <NameValuePair> nameValuePairs = new ArrayList <NameValuePair> ();
	
	/**
	 * When non-null, this is sent as UTF-8 bytes, and the name-value pairs are not encoded into
	 * the body.
	 */
	private String postMessage = null;
	
	public void addNameValuePair(NameValuePair nameValuePair) {
		nameValuePairs.add( nameValuePair );
	}

	public void addNameValuePair(final String name, final String value) {
		// The anonymous pair keeps the final arguments. The list keeps duplicates, so a name added
		// twice is sent twice in the form body.
		nameValuePairs.add( new NameValuePair() {			
			@Override
			public String getValue() {
				return value;
			}
			
			@Override
			public String getName() {
				return name;
			}
		});
	}
	
	public void setPostMessage(String postMessage) {
		this.postMessage = postMessage;
	}
	
	protected String executeHttpRequest() {
		StringBuffer stringBuffer = new StringBuffer();
		HttpEntity entityResponse = null;
		HttpResponse response = null;

		HttpPost httpPost = new HttpPost( getUrl() );

		HttpParams params = httpPost.getParams();
		
		// Timeouts are written into the POST's own params. The same params object is later passed
		// to the client constructor.
		setTimeOuts(params);
		
		updateRequestParameters(httpPost);

		if (cookieStore == null) {
			Log.d(TAG, "CookieStore not created yet, creating new cookieStore");
			cookieStore = new BasicCookieStore();
		}
		else {
			Log.d(TAG, "CookieStore was already created, using known cookieStore");
		}
		// A fresh context is made per call, but it points at the shared store, which is how
		// cookies carry over between calls.
		HttpContext localContext = new BasicHttpContext();
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		final DefaultHttpClient httpClient = new DefaultHttpClient( params );
		try {
			if (postMessage != null) {
				Log.d(TAG, "Post send: " + postMessage);
				Log.d(TAG, "Setting POST message from postMessage variable");
				httpPost.setEntity(new ByteArrayEntity(postMessage.toString().getBytes("UTF8")));
			}
			else {
				Log.d(TAG, "Setting POST message from namevaluepairs");

				// values are not logged, they may hold credentials
				for( NameValuePair p: nameValuePairs ) {
					Log.d(TAG, "namevalue pair: " + p.getName());
				}

				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			}
		}
		catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		try {
			Logger.getLogger(getClass().getName()).info("Requesting URL: " + httpPost.getURI().toString() + " post: " + httpPost.getEntity());
			response = httpClient.execute( httpPost, localContext );

			// Any status other than 200, including other 2xx codes, is thrown with its code. The
			// matching catch below rethrows it unchanged, while any other exception is wrapped in
			// RequestFailedException.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				// check for status code
				throw new HttpRequestFailedException( response.getStatusLine().getStatusCode() );
			}
			// get contents of response
			entityResponse = response.getEntity();


			// log the cookies currently in the store
			Logger.getLogger(getClass().getName()).info("Posting cookies below.");
			List<Cookie> cookies = cookieStore.getCookies();
			if (cookies.isEmpty()) {
				Logger.getLogger(getClass().getName()).info("No cookies available");
			}
			else {
				for (int i = 0; i < cookies.size(); i++) {
					Logger.getLogger(getClass().getName()).info("- " + cookies.get(i).toString());
				}
			}

			String line = null;
			if (entityResponse != null) {
				// readLine strips line endings and the lines are appended without separators, so
				// line breaks in the body do not reach the returned string.
				BufferedReader reader = new BufferedReader(new InputStreamReader(entityResponse.getContent()), 80 * 1024);
				while ((line = reader.readLine()) != null) {
					stringBuffer.append(line);
				}
				reader.close();
			}
		}
		catch ( HttpRequestFailedException e ) {
			throw e;
		}
		catch (Exception e) {
			throw new RequestFailedException(e);
		}
		finally {
			// be a good client and try to consume all the response content.
			if ((response != null)  && (response.getEntity() != null) ) {
				try {
					response.getEntity().consumeContent();
				}
				catch (Exception ce) {
				}
			}
		}
		// Reached only when the try block completes normally; when an exception propagates,
		// execution leaves before this shutdown.
		httpClient.getConnectionManager().shutdown();

		return stringBuffer.toString();
	}

	public void setTimeOuts(HttpParams httpParameters) {
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 10000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 10000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
	}
	
	/**
	 * Public and non-final, so a subclass can override it to add headers; an override that does
	 * not call super drops the User-Agent header.
	 */
	public void updateRequestParameters(HttpPost httpPost) {
		// Set the useragent
		httpPost.addHeader("User-Agent", CloudConnectionInfo.getUserAgentString());
	}

	/**
	 * Called once per executeHttpRequest to build the HttpPost; it must return a complete absolute
	 * URL.
	 */
	public abstract String getUrl() ;
}
