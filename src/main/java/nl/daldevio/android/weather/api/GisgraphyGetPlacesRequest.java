/*
 * Searches the geolocation service for places within a radius of a latitude/longitude and parses
 * the JSON reply into a GisgraphyPlacesResponse. Mock connections get a canned reply. Otherwise
 * the request is sent with Apache HttpClient for up to maxRetries attempts, pausing one second
 * after each failure. For cloud connections, a JSON reply that reports an invalid session triggers
 * a fresh login, and the new session is stored on the shared connection before the attempt is
 * repeated.
 */
package nl.daldevio.android.weather.api;

import android.util.Log;

import nl.daldevio.library.io.CloudConnectionInfo;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.MockConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.exceptions.RequestFailedException;
import nl.daldevio.library.io.exceptions.ResourceNotFoundException;
import nl.daldevio.library.io.request.cloud.CloudLoginRequest;
import nl.daldevio.library.io.request.generic.DaldeVioRequest;
import nl.daldevio.library.io.response.cloud.CloudLoginResponse;
import nl.daldevio.library.io.response.cloud.CloudResponse;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class GisgraphyGetPlacesRequest extends DaldeVioRequest {

    private final String TAG = GisgraphyGetPlacesRequest.class.getSimpleName();
    /**
     * Total number of attempts, not extra retries: the loop runs attempt 0 to 3.
     */
    private int maxRetries = 4;
    /**
     * Both timeouts are in milliseconds and are applied to each attempt separately.
     */
    private int connectionTimeout = 10000;
    private int receiveTimeout = 10000; // 10 seconds
    private long startMillis;
    private long endMillis;
    private double lat;
    private double lng;
    private int radius;

    public GisgraphyGetPlacesRequest(ConnectionInfo connection, double lat, double lng, int radius) {
        super(connection);
        this.lat = lat;
        this.lng = lng;
        this.radius = radius;
    }

    @Override
    protected String getUrl() {
        // Example: lat 52.1, lng 5.1, radius 10000 append
        // "lat=52.1&lng=5.1&radius=10000&format=json" to the base URL.
        String url = ApiUrl.GISGRAPHY
                + "lat=" + lat
                + "&lng=" + lng
                + "&radius=" + radius
                + "&format=json";
        return url;
    }

    public GisgraphyPlacesResponse execute(){

        return new GisgraphyPlacesResponse(executeRequest());
    }

    @Override
    protected byte[] executeRequestBinary() {
        IOException lastException = null;

        for(int attempt = 0; attempt < maxRetries; attempt++) {
            try {
                byte[] result = executeHttpRequest();
                Log.d(TAG, "Successfully received " + result.length + " bytes.");

                // Only cloud connections are checked for error payloads; other connection types
                // return the bytes directly.
                if(getConnection() instanceof CloudConnectionInfo) {
                    boolean isJson = true;
                    try {
                        // This parse is only a probe; a non-JSON body skips the cloud check and is
                        // returned as received.
                        new JSONObject(new String(result));
                    } catch(Throwable t) {
                        isJson = false;
                        Log.d(TAG, "This is a cloud request, but the response is not (valid) JSON. Not checking for cloud errors.");
                    }

                    if(isJson) {
                        try {
                            // Constructed only for its check: the constructor throws
                            // ErrorInCloudResponseException when the body carries a cloud error.
                            new CloudResponse(new String(result));
                        } catch(ErrorInCloudResponseException e) {
                            CloudConnectionInfo cloudConnection = (CloudConnectionInfo) getConnection();
                            if(e.getErrorCode() == CloudResponse.Error.InvalidSession) {
                                Log.w("CloudRecover", "Cloud session expired while requesting: " + getUrl());
                                CloudLoginRequest recoveryRequest = new CloudLoginRequest(cloudConnection.getCloudEmail(), cloudConnection.getCloudPassword());
                                // If this re-login throws an IOException, the catch below counts
                                // it as a failed attempt.
                                recoveryRequest.execute();
                                String newSession = ((CloudLoginResponse) recoveryRequest.getResponse()).getSession();
                                // Writing the session onto the connection object means any later
                                // request sharing this connection also uses the renewed session.
                                cloudConnection.setSession(newSession);
                                Log.w("CloudRecover", "Cloud session recovered, New URL is: " + getUrl());
                                // Retry the request with the renewed session.
                                continue;
                            } else {
                                // Only InvalidSession is recovered; every other cloud error code
                                // is rethrown.
                                throw e;
                            }
                        }
                    }
                }

                return result;

            } catch(IOException e) {
                lastException = e;
                Log.e(TAG, "Request failed [" + attempt + "]: " + e.getMessage());
                try {
                    // Sleeps after every failure, the last one included. Four failures therefore
                    // add about four seconds before the last exception is thrown; an interrupt
                    // only ends the pause early.
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {}
            }
        }

        if(maxRetries > 1) {
            Log.e(TAG, "Request failed " + maxRetries + " times in a row. Giving up.");
        }
        // lastException is null only when every attempt ended by renewing the session, which is
        // the case reported as an invalid response.
        if(lastException != null) {
            throw lastException;
        } else {
            Log.w(TAG, "?! Last exception is NULL");
            throw new InvalidResponseException();
        }
    }

    @Override
    protected String executeRequest() {
        // Mock connections return their stored reply for this URL, so no HTTP or retry logic runs.
        if(getConnection() instanceof MockConnectionInfo) {
            return ((MockConnectionInfo)getConnection()).getResponse(getUrl());
        }

        byte[] response = executeRequestBinary();
        // Decodes with the platform default charset.
        return new String(response);
    }

    /**
     * Creates a new client for each call and returns the raw body bytes. Any exception inside,
     * including the status errors thrown here, is rethrown wrapped in a RequestFailedException.
     */
    private byte[] executeHttpRequest() {
        byte[] output = null;
        HttpResponse response = null;

        try
        {
            // Set up a new request.
            HttpGet request = new HttpGet(getUrl());
            request.addHeader("Accept", "*/*");
            request.addHeader("Accept-Encoding", "gzip, compress, bzip2");
            request.addHeader("Accept-Language", "en");

            // Set up HTTP client parameters
            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
            HttpConnectionParams.setSoTimeout(params, receiveTimeout);

            // Create the HTTP client object.
            HttpClient httpClient = new DefaultHttpClient(params);

            // Send the request and read the response
            Log.d(TAG, "Requesting URL: " + request.getURI().toString());
            startMillis = System.currentTimeMillis();

            response = httpClient.execute(request);

            endMillis = System.currentTimeMillis();

            if (response.getStatusLine().getStatusCode() != 200) {
                // The 404 case is thrown as ResourceNotFoundException, but the catch below still
                // wraps it in a RequestFailedException.
                if (response.getStatusLine().getStatusCode() == 404) {
                    throw new ResourceNotFoundException(request.getURI().toString());
                } else {
                    throw new RequestFailedException();
                }
            }

            HttpEntity entity = response.getEntity();
            if (entity != null) {
                output = EntityUtils.toByteArray(entity);
            }
            return output;

        } catch (Exception e) {
            throw new RequestFailedException(e);
        } finally {
            // If the response object has an entity, make sure we consume all the bytes and close
            // the connection.
            if (response != null && response.getEntity() != null) {
                try {
                    response.getEntity().consumeContent();
                } catch (Exception e) {
                }
            }
        }
    }
}
