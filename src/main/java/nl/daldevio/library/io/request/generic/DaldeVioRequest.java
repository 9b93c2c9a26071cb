/*
 * Base for HTTP GET requests to a device, sent either directly over HTTP or forwarded through a
 * cloud service. getUrl builds the base address from the connection. executeHttpRequest performs
 * one GET with the configured timeouts, and executeRequestBinary wraps it in a retry loop that
 * also renews an expired cloud session by logging in again and writing the new session into the
 * connection object. executeRequest is the text entry point, and it answers mock connections
 * without any network access. Subclasses append their own path to getUrl and call executeRequest.
 */
package nl.daldevio.library.io.request.generic;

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

public abstract class DaldeVioRequest {

    private static final String TAG = "Request";
    /**
     * Counts attempts, not extra retries: with 4, executeRequestBinary calls the server at most
     * four times. A value of 0 or less skips the loop and fails at once with
     * InvalidResponseException.
     */
    private int maxRetries = 4;
    /**
     * Set just before and just after the HTTP call of the latest attempt that got a response. Both
     * stay 0 until then.
     */
    private long startMillis;
    private long endMillis;
    /**
     * Both timeouts are in milliseconds and go to HttpConnectionParams. receiveTimeout is the
     * socket read timeout.
     */
    private int connectionTimeout = 10000;
    private int receiveTimeout = 10000;

    /**
     * Shared with subclasses through getConnection. A cloud session renewal changes this object in
     * place.
     */
    private ConnectionInfo connection;

    public DaldeVioRequest (ConnectionInfo connection) {
        this.connection = connection;
    }

    public int getMaxRetries () {
        return maxRetries;
    }

    public void setMaxRetries (int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public int getConnectionTimeout () {
        return connectionTimeout;
    }

    public void setConnectionTimeout (int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public int getReceiveTimeout () {
        return receiveTimeout;
    }

    public void setReceiveTimeout (int receiveTimeout) {
        this.receiveTimeout = receiveTimeout;
    }

    protected String getUrl () {
        // Cloud addresses embed the current session and device serial, so the URL changes after a
        // session renewal.
        if (connection instanceof CloudConnectionInfo) {
            CloudConnectionInfo cloudConnection = (CloudConnectionInfo) connection;
            return "https://cloud.vendor.example/forward/" + cloudConnection.getSession() + "/" + cloudConnection.getSerial() + "/";
        }
        else {
            if (connection.getPort() != 80) {
                return "http://" + connection.getHostname() + ":" + connection.getPort() + "/";
            }
            else {
                return "http://" + connection.getHostname() + "/";
            }
        }
    }

    protected ConnectionInfo getConnection () {
        return connection;
    }

    protected byte[] executeRequestBinary () {
        // Holds the failure of the most recent failed attempt, which is rethrown if all attempts
        // fail.
        IOException lastException = null;

        // A session renewal uses up one attempt without the one-second pause. If every attempt
        // ends that way, lastException stays null and InvalidResponseException is thrown after the
        // loop; with 4 attempts that means four logins and then the exception.
        for (int requestCount = 0; requestCount < maxRetries; requestCount++) {
            try {
                // Execute the request and check for cloud errors
                byte[] response = executeHttpRequest ();

                Log.d (TAG, "Successfully received " + response.length + " bytes.");

                // If it's a direct request, we are done
                if (! (connection instanceof CloudConnectionInfo)) {
                    return response;
                }

                // Test if the response is valid JSON
                boolean validJSON = true;
                try {
                    // Only a body that parses as a JSON object is checked as a possible cloud
                    // error. Anything else goes back to the caller untouched.
                    new JSONObject (new String (response));
                }
                catch (Throwable t) {
                    validJSON = false;
                    Log.d (TAG, "This is a cloud request, but the response is not (valid) JSON. Not checking for cloud errors.");
                }

                if (! validJSON) {
                    // Not JSON
                    return response;
                }
                else {
                    // Test if the answer is not a Cloud error response
                    try {
                        // The CloudResponse constructor throws ErrorInCloudResponseException for
                        // an error reply. If it returns normally, the raw bytes are the result.
                        new CloudResponse(new String(response));
                        return response;
                    } catch (ErrorInCloudResponseException ex) {
                        CloudConnectionInfo cloudConnection = (CloudConnectionInfo) connection;
                        if (ex.getErrorCode() == CloudResponse.Error.InvalidSession) {
                            // Log in again and retry the request with the new session
                            Log.w ("CloudRecover", "Cloud session expired while requesting: " + getUrl());
                            CloudLoginRequest loginRequest = new CloudLoginRequest (cloudConnection.getCloudEmail(), cloudConnection.getCloudPassword());
                            loginRequest.execute();
                            CloudLoginResponse response2 = (CloudLoginResponse) loginRequest.getResponse();

                            // Writing the session into the shared connection makes the next pass
                            // of the loop, and any other request using this connection, build the
                            // new URL.
                            cloudConnection.setSession(response2.getSession());

                            Log.w ("CloudRecover", "Cloud session recovered, New URL is: " + getUrl());
                        }
                        else {
                            // Cloud errors other than an expired session are rethrown here instead
                            // of leading to a login.
                            throw (ex);
                        }
                    }
                }
            }
            catch (ResourceNotFoundException ex) {
                // A 404 is final and leaves the retry loop at once.
                throw ex;
            }
            catch (IOException ex) {
                lastException = ex;
                Log.e (TAG, "Request failed [" + requestCount + "]: " + ex.getMessage());

                // Wait a second before retrying
                try {
                    // The pause applies only after a failed HTTP attempt, not after a session
                    // renewal.
                    Thread.sleep (1000);
                }
                catch (InterruptedException e) {
                }
            }
        }

        // With a single attempt, the give-up message is not logged.
        if (maxRetries > 1) {
            Log.e (TAG, "Request failed " + maxRetries + " times in a row. Giving up.");
        }

        if (lastException == null) {
            Log.w (TAG, "?! Last exception is NULL");
            throw new InvalidResponseException ();
        }
        else {
            throw lastException;
        }
    }

    protected String executeRequest () {
        if (connection instanceof MockConnectionInfo) {
            // Mock connections answer with a canned response looked up by the full URL. This
            // bypasses the network, the retries and the timing fields.
            return ((MockConnectionInfo) connection).getResponse (getUrl());
        }
        else {
            // Bytes are decoded with the platform default charset.
            return new String (executeRequestBinary ());
        }
    }

    private byte[] executeHttpRequest () {
        byte[] result = null;
        HttpGet getRequest = null;
        HttpResponse response = null;

        try {
            // Execute the request
            try {
                // Create a new get request
                getRequest = new HttpGet (getUrl());

                // Create parameters and set the connection and receive timeouts
                BasicHttpParams httpParams = new BasicHttpParams();
                // Each attempt builds a fresh client with these parameters, so changes to the
                // timeouts take effect on the next attempt.
                HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout);
                HttpConnectionParams.setSoTimeout(httpParams, receiveTimeout);

                // Create the client
                HttpClient httpclient = new DefaultHttpClient(httpParams);

                Log.d (TAG, "Requesting URL on host: " + getRequest.getURI().getHost());

                // Execute the request
                startMillis = System.currentTimeMillis();
                // If execute throws, endMillis keeps its earlier value, so getDuration then
                // reflects an earlier call.
                response = httpclient.execute(getRequest);
                endMillis = System.currentTimeMillis();

                // Check the status code
                HttpEntity entity;

                // Only status 200 yields data. A 200 reply without an entity leaves result null.
                if (response.getStatusLine().getStatusCode() == 200) {
                    entity = response.getEntity();

                    if (entity != null) {
                        result = EntityUtils.toByteArray (entity);
                    }
                }
                else if (response.getStatusLine().getStatusCode() == 404) {
                    throw new ResourceNotFoundException(getRequest.getURI().getHost());
                }
                else {
                    throw new RequestFailedException();
                }
            }
            catch (ResourceNotFoundException ex) {
                // Rethrown as is, so a 404 is not wrapped by the general handler below.
                throw ex;
            }
            catch (Exception ex) {
                // Network errors, and the RequestFailedException thrown above for other statuses,
                // are wrapped in a new RequestFailedException built from them.
                throw new RequestFailedException(ex);
            }
        }
        finally {
            if (response != null) {
                // Consuming the entity releases its content stream so the connection is freed,
                // also after an error status or a failed read.
                if (response.getEntity() != null) {
                    try {
                        response.getEntity().consumeContent ();
                    }
                    catch (Exception e) {
                    }
                }
            }
        }

        return result;
    }

    public String escapeSpaces (String input) {
        // For example, "my pass" becomes "my+pass". A null input throws NullPointerException.
        return input.replace(' ', '+');
    }

    public void setConnection (ConnectionInfo connection) {
        // Replacing the connection changes the URL and the mock or cloud handling of later
        // executions.
        this.connection = connection;
    }

    public long getStartMillis () {
        return startMillis;
    }

    public long getEndMillis () {
        return endMillis;
    }

    public long getDuration () {
        // Milliseconds of the last timed call: a start of 1000 and an end of 1250 give 250.
        return (endMillis - startMillis);
    }
}
