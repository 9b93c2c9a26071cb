/*
 * Fetches a camera's parameter page over HTTP and turns its `var name=value;` statements into a
 * map, sizes the video holder to a 4:3 frame inside a fragment, binds an MJPEG stream to its view,
 * and loads the native player library. All methods are static and share no state;
 * fetchCameraParams relies on fetchUrl, whose null result means the request failed.
 */
package nl.daldevio.android.device.camera;

import android.graphics.Color;
import androidx.fragment.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import nl.daldevio.android.R;
import nl.daldevio.android.stream.MjpegView;
import nl.daldevio.android.stream.StreamResult;
import nl.daldevio.library.device.Camera;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class CameraHelper {

    /**
     * Returns null when the fetch fails, otherwise a map that may be empty; for duplicate names
     * the later value wins, so "var a=1;var a=2;" gives {a=2}.
     */
    public static Map<String, String> fetchCameraParams(Camera cam) {

        // Fetch the properties from the camera.
        String props = fetchUrl(cam.getParamsUrl());
        if (props == null) {
            return null;
        }

        Map<String, String> map = new HashMap<String, String>();
        // Group 1 takes everything up to the first '=' and group 2 everything up to the next ';',
        // so "var name='Cam';" maps name to 'Cam' with its quotes kept.
        Pattern p = Pattern.compile("var ([^=]+)=([^;]+);");

        try {
            Matcher m = p.matcher(props);
            while (m.find()) {
                map.put(m.group(1), m.group(2));
            }
        }
        catch (PatternSyntaxException ignored) {
            // ignored.
        }

        return map;
    }

    /**
     * Gives the body with line breaks dropped on status 200, an empty string for 200 without an
     * entity, and null for any other status or an exception.
     */
    private static String fetchUrl(String url) {

        HttpEntity entity = null;
        HttpResponse response = null;

        // Fetch the url.
        HttpGet httpGet = new HttpGet(URI.create(url));

        // Set the parameters.
        BasicHttpParams httpParameters = new BasicHttpParams();
        // Both the connect timeout and the read timeout are 5000 ms.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
        HttpConnectionParams.setSoTimeout(httpParameters, 5000);

        // Create the http client.
        HttpClient client = new DefaultHttpClient(httpParameters);

        // Read the url.
        try {

            // Execute the request.
            response = client.execute(httpGet);

            Log.d("CameraHelper", "Request to " + url + " succeeded with status code "
                    + response.getStatusLine().getStatusCode());

            // Handle the result.
            if (response.getStatusLine().getStatusCode() == 200) {

                StringBuilder s = new StringBuilder();
                entity = response.getEntity();
                if (entity != null) {
                    // Lines are appended without separators, so a statement split over lines
                    // reaches the parser joined.
                    BufferedReader bufReader = new BufferedReader(new InputStreamReader(entity.getContent()), 81920);
                    String line;
                    while ((line = bufReader.readLine()) != null) {
                        s.append(line);
                    }
                    bufReader.close();
                }

                return s.toString();
            }
        }
        catch (Exception e) {
            Log.e("CameraHelper", "Request to " + url + " failed: " + e.getMessage());
        }
        finally {
            // Runs after the return on success as well, releasing the connection whether the body
            // was read or not.
            if (response != null && response.getEntity() != null) {
                try {

                    // Consume stream to close the connection.
                    response.getEntity().consumeContent();
                }
                catch (Exception ignored) {
                    // Ignored.
                }
            }
        }

        return null;
    }

    /**
     * Resizes the video holder.
     * @param f The content fragment.
     * @param thumb If the camera is shown as a thumbnail in the overview.
     */
    public static void resizeVideoHolder(Fragment f, boolean thumb) {

        // Does nothing if the fragment is missing or not visible, because its view and activity
        // are needed below.
        if (f == null || !f.isVisible()) {
            return;
        }

        LinearLayout videoHolder = (LinearLayout) f.getView().findViewById(R.id.video_holder);
        if (videoHolder == null) {
            return;
        }

        // The height then loses 170 scaled pixels for the tabs before fitting.
        int sw = f.getView().getWidth();
        int sh = f.getView().getHeight();

        DisplayMetrics metrics = new DisplayMetrics();
        f.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Calculate by removing the tabs.
        sh -= (int) (metrics.scaledDensity * 170f);

        // Available width, a third of the screen for a thumbnail.
        int screenWidth = sw;
        if (thumb) {
            screenWidth = (int) (sw / 3f);
        }

        Log.d("CameraHelper", "Screen size = " + screenWidth + "x" + sh);
        Log.d("CameraHelper", "Image size  = " + 320 + "x" + 240);

        // First calculate the width
        int w = screenWidth;
        // Keeps 320x240 (4:3), e.g. a width of 960 gives a height of 720.
        int h = (int) (w / (320f / 240f));

        // Not fitting?
        if (h > sh) {
            // Example: width 900, available height 500, no thumbnail: 900 gives 675, too tall, so
            // h=500 and w=666; after h-- the height is 499 and the left margin is 450-333=117.
            h = sh;
            w = (int) (h * (320f / 240f));
        }

        // Calculate height with border
        h--;

        // Center the width.
        int mar_left = sw / 2 - w / 2;

        // Done
        Log.d("CameraHelper", "Scaled size = " + w + "x" + h + " [thumbnail=" + thumb + "]");
        Log.d("CameraHelper", "Padding     = " + mar_left);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(w, h);
        // The left margin centres against the full view width, also for thumbnails; the 1px top
        // margin and padding leave a grey border from the background.
        parms.setMargins(mar_left, 1, 0, 0);

        videoHolder.setLayoutParams(parms);
        videoHolder.setBackgroundColor(Color.parseColor("#e1e1e1"));
        videoHolder.setPadding(1, 0, 1, 1);
    }

    /** Couples a stream to the view and shows the view if the stream is not null. */
    public static void bindStream(MjpegView v, StreamResult result, int size) {

        if (v == null) {
            return;
        }

        // Set the stream.
        v.setStream(result);

        // A null result clears the stream but leaves visibility unchanged.
        if (result != null) {
            v.setDisplaySize(size);
            v.setVisibility(View.VISIBLE);
        }
    }

    /** Loads the player library, returns false if it cannot be loaded. */
    public static boolean loadPlayerLibrary() {

        try {

            // Only UnsatisfiedLinkError yields false; other errors reach the caller.
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            return true;

        }
        catch (UnsatisfiedLinkError ignored) {
            return false;
        }
    }

}
