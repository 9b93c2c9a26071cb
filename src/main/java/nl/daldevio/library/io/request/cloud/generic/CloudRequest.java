package nl.daldevio.library.io.request.cloud.generic;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import nl.daldevio.library.io.CloudConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.HttpRequestFailedException;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.exceptions.RequestFailedException;
import nl.daldevio.library.io.response.cloud.CloudResponse;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Base for cloud GET calls. Subclasses extend getUrl() and updateRequestParameters(), and their
 * execute() passes the body from executeHttpRequest() to a response type and setResponse(). Every
 * failure in executeHttpRequest() becomes an unchecked HttpRequestFailedException or
 * RequestFailedException, and the network time is recorded for getDuration().
 */
public abstract class CloudRequest {

    private CloudResponse response;

    /**
     * Both stay 0 until a request returns, so getDuration() is 0 before that. Reading the body
     * happens after endMillis, so that time is not counted.
     */
    private long startMillis;
    private long endMillis;

    public String getUrl() {
        return "https://cloud.daldevio.com/";
    }

    public void updateRequestParameters(HttpRequest request) {
        request.addHeader("User-Agent", CloudConnectionInfo.getUserAgentString());
    }

    protected String executeHttpRequest() {
        StringBuffer response = new StringBuffer();

        // Create new request
        HttpGet request = new HttpGet(getUrl());
        HttpParams params = new BasicHttpParams();
        // Connecting may take 5000 ms, and each read may wait 10000 ms for data.
        HttpConnectionParams.setConnectionTimeout(params, 5000);
        HttpConnectionParams.setSoTimeout(params, 10000);
        HttpClient client = new DefaultHttpClient(params);

        // Runs before execute, so headers added by subclasses, such as Basic auth, are sent.
        updateRequestParameters(request);

        // Execute request
        HttpResponse httpResponse = null;
        try {
            // Path may carry a session token, so only scheme and host are logged
            Log.d(getClass().getName(), "Requesting URL: " + request.getURI().getScheme() + "://" + request.getURI().getHost());
            startMillis = System.currentTimeMillis();
            httpResponse = client.execute(request);
            endMillis = System.currentTimeMillis();

            // check for http error
            if (httpResponse.getStatusLine().getStatusCode() != 200) {
                throw new HttpRequestFailedException(httpResponse.getStatusLine().getStatusCode());
            }

            // Read contents
            HttpEntity entity = httpResponse.getEntity();
            if (entity != null) {
                InputStream inputStream = entity.getContent();
                // readLine() drops line breaks, so a body of "a\nb" comes back as "ab". The buffer
                // holds 80 * 1024 characters.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream), 80 * 1024);
                String line = "";

                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }

                reader.close();
            }
        } catch (IOException e) {
            if (e instanceof HttpRequestFailedException) {
                throw (HttpRequestFailedException) e;
            } else {
                throw new RequestFailedException(e);
            }
        }catch (NoHttpResponseException e) {
        	throw new HttpRequestFailedException(HttpStatus.SC_REQUEST_TIMEOUT);
        } catch (Exception e) {
            throw new RequestFailedException(e);
        } finally {
            // Consuming the entity releases the connection. Errors here are ignored so they do not
            // replace an exception already being thrown.
            if (httpResponse != null && httpResponse.getEntity() != null) {
                try {
                    httpResponse.getEntity().consumeContent();
                } catch (Exception e) {}
            }
        }

        // Return response string
        return response.toString();
    }

    public void setResponse(CloudResponse response) {
        this.response = response;
    }

    public CloudResponse getResponse() {
        return response;
    }

    public long getStartMillis() {
        return startMillis;
    }

    public long getEndMillis() {
        return endMillis;
    }

    public long getDuration() {
        return endMillis - startMillis;
    }

    public abstract void execute() throws ErrorInCloudResponseException, InvalidResponseException;

}
