/*
 * Opens a camera's video feed over HTTP and reports why it failed when it does. connect sends one
 * GET to the camera's feed URL with a basic-auth header from the camera's username and password,
 * and keeps the response body as a StreamResult only for a 200 reply whose content type is
 * multipart. On any other outcome it records a StreamStatus code and returns false.
 */
package nl.daldevio.android.device.camera;

import android.util.Log;

import java.io.IOException;
import java.net.URI;

import nl.daldevio.android.stream.StreamResult;
import nl.daldevio.library.device.Camera;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class CameraStreamFetcher {
   /**
    * Both timeouts are in milliseconds: 15 seconds to connect and 15 seconds of socket inactivity
    * while reading.
    */
   private int connectTimeoutMs = 15000;
   private int readTimeoutMs = 15000;
   private StreamResult stream;
   private Camera camera;
   /**
    * 0 after a successful connect, otherwise one of the StreamStatus codes.
    */
   private int status;

   public CameraStreamFetcher(Camera camera) {
      this.camera = camera;
   }

   public final int getStatus() {
      return this.status;
   }

   public final void setStatus(int status) {
      this.status = status;
   }

   public final StreamResult getStream() {
      return this.stream;
   }

   public final boolean connect() {
      // Cleared at the start so a failed attempt never leaves an old stream or status behind.
      this.status = 0;
      this.stream = null;
      BasicHttpParams params = new BasicHttpParams();
      HttpConnectionParams.setConnectionTimeout(params, this.connectTimeoutMs);
      HttpConnectionParams.setSoTimeout(params, this.readTimeoutMs);
      DefaultHttpClient httpClient = new DefaultHttpClient(params);
      String feedURL = this.camera.getFeedUrl();
      Log.d("CameraStream", "Requesting feed URL: " + feedURL);

      try {
         // A malformed feed URL makes URI.create throw IllegalArgumentException, which ends in the
         // ERROR status.
         URI feedUri = URI.create(feedURL);
         HttpUriRequest httpRequest = new HttpGet(feedUri);
         // Adds the basic-auth header up front, so the credentials go with the first request
         // instead of waiting for a 401 challenge.
         Header basicAuth = (new BasicScheme()).authenticate(new UsernamePasswordCredentials(this.camera.getUsername(), this.camera.getPassword()), httpRequest);
         httpRequest.addHeader(basicAuth);
         HttpResponse response = httpClient.execute(httpRequest);
         Log.d("CameraStream", "Response status: " + response.getStatusLine().getStatusCode());
         Header contentType = response.getLastHeader("Content-Type");
         Log.d("CameraStream", "Response content type: " + contentType);
         int statusCode = response.getStatusLine().getStatusCode();
         // A 401 reply is reported as UNAUTHORIZED so callers can tell bad credentials from other
         // failures.
         if(statusCode == 401) {
            this.status = StreamStatus.UNAUTHORIZED;
            return false;
         } else if(contentType != null && statusCode == 200 && response.getFirstHeader("Content-Type").getValue().contains("multipart/")) {
            // Only a 200 reply with a multipart content type counts as a feed; the response
            // content is handed over as the stream.
            this.stream = new StreamResult(response.getEntity().getContent());
            Log.d("CameraStream", "Successfully created new camera input stream.");
            return true;
         } else {
            // Any other status or content type, for example 200 with an image type, gives
            // INVALID_CONTENT.
            this.status = StreamStatus.INVALID_CONTENT;
            return false;
         }
      } catch (ClientProtocolException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      } catch (IllegalArgumentException e) {
         e.printStackTrace();
      } catch (IllegalStateException e) {
         // The only exception with its own code; the other caught exceptions fall through to
         // ERROR.
         this.status = StreamStatus.ILLEGAL_STATE;
         e.printStackTrace();
         return false;
      } catch (AuthenticationException e) {
         e.printStackTrace();
      }

      // Reached only after one of the other caught exceptions.
      this.status = StreamStatus.ERROR;
      return false;
   }

   public static final class StreamStatus {
      public static final int INVALID_CONTENT = 3;
      public static final int UNAUTHORIZED = 2;
      public static final int ERROR = 1;
      public static final int ILLEGAL_STATE = 4;
      /**
       * Holds every status code except 0, which connect uses for success.
       */
      private static final int[] VALUES = {ERROR, UNAUTHORIZED, INVALID_CONTENT, ILLEGAL_STATE};

      public static int[] values() {
         // Returns a copy so callers cannot change the shared array.
         return VALUES.clone();
      }

      protected StreamStatus() {
      }
   }
}
