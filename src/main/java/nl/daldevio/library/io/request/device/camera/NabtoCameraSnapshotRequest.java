/*
 * Fetches a snapshot image from a camera through an external cloud snapshot endpoint. getMessage
 * builds a JSON body holding the device id and a SHA-256 hash of id and password. execute posts it
 * with OkHttp, records the HTTP status and decodes the body into a Bitmap wrapped in an
 * ImageResponse. execute blocks on the network, and callers read getStatusCode and getResponse
 * afterwards; the response stays null if a step throws before it is set.
 */
package nl.daldevio.library.io.request.device.camera;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

import okio.BufferedSink;

import nl.daldevio.library.io.request.external.generic.ExternalPostRequest;
import nl.daldevio.library.io.response.ImageResponse;
import nl.daldevio.library.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class NabtoCameraSnapshotRequest extends ExternalPostRequest {

    private String nabtoID;
    private String password;
    private ImageResponse response;
    /**
     * 0 means no HTTP reply has been recorded yet.
     */
    private int statusCode = 0;

    public NabtoCameraSnapshotRequest(String nabtoID, String nabtoPassword) {
        super();
        this.nabtoID = nabtoID;
        this.password = nabtoPassword;
    }

    /**
     * If a put fails, the exception is only printed and the partly filled object is still
     * serialised.
     */
    final String getMessage() {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceId", nabtoID);
            jsonObject.put("devicePassword", getHashedLogin());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private String getHashedLogin() {
        return Util.makeSHA256HashForCameras(nabtoID, password);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void execute() {
        try {
            final Request request = new Request.Builder()
                    .url(getUrl())
                    .method("POST", new RequestBody() {
                        @Override
                        public MediaType contentType() {
                            return MediaType.parse("text");
                        }

                        @Override
                        public void writeTo(BufferedSink sink) throws java.io.IOException {
                            // The body is produced when OkHttp writes the request, so the hash is
                            // computed at send time.
                            sink.write(getMessage().getBytes("UTF8"));
                        }
                    })
                    .build();

            // A new client is built on every call, with 15 second connect and read limits and a 10
            // second write limit.
            final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).
                    readTimeout(15, TimeUnit.SECONDS).
                    writeTimeout(10, TimeUnit.SECONDS).
                    build();

            final Response httpResponse = client.newCall(request).execute();
            statusCode = httpResponse.code();
            // decodeStream returns null when the bytes are not an image, so the ImageResponse can
            // hold a null Bitmap, for example after an error status.
            final Bitmap bitmap = BitmapFactory.decodeStream(httpResponse.body().byteStream());
            response = new ImageResponse(bitmap);

        } catch (Exception e) {
            // Every failure, network or decoding, is logged and swallowed; callers learn of it
            // only through getResponse and getStatusCode.
            Log.e("ImageDownloader", e.getMessage(), e);
        }
    }

    public ImageResponse getResponse() {
        return response;
    }

    @Override
    public String getUrl() {
        return "https://cloud.service.example/ext-cam-api/snapshot";
    }
}
