/*
 * Polls a camera for snapshots on a background thread until cancelled or an error occurs. Each
 * image is stored in a shared field and signalled through publishProgress, so onSnapshot runs on
 * the UI thread with the latest one; an error ends the loop, and onPostExecute passes it to
 * onError. Subclasses supply both callbacks.
 */
package nl.daldevio.android.device.camera;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import nl.daldevio.library.io.exceptions.HttpRequestFailedException;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.device.camera.NabtoCameraSnapshotRequest;
import nl.daldevio.library.io.response.ImageResponse;
import nl.daldevio.library.io.response.camera.NabtoCameraSnapshotResponse;

public abstract class SnapshotPollTask extends AsyncTask {
    
    private static final String logTag = "br";
    /**
     * Minimum gap between requests; the loop checks it every 100 ms.
     */
    private static int pollIntervalMs = 5000; //5 seconds
    
    private String username;
    private String password;
    /**
     * Zero makes the first loop iteration send a request immediately.
     */
    private long lastPollTime = 0;
    private Bitmap snapshot = null;
    private Exception error = null;
    
    protected Object doInBackground(Object[] arg0) {
        NabtoCameraSnapshotResponse result = pollSnapshot();
        return result;
    }
    
    /**
     * Runs only if the task was not cancelled, so the loop ended on an error, which is reported
     * once.
     */
    protected void onPostExecute(Object arg1) {
        super.onPostExecute((NabtoCameraSnapshotResponse)arg1);
        if(error != null) {
            onError(error);
        }
    }
    
    /**
     * Reads the shared snapshot field rather than the progress values; a cancelled task skips the
     * callback.
     */
    protected void onProgressUpdate(Object[] args) {
        Object[] values = args;
        if(!isCancelled()) {
            onSnapshot(snapshot);
        }
        super.onProgressUpdate(values);
    }

    
    public SnapshotPollTask(String username, String password) {
        super();
        this.username = username;
        this.password = password;
    }
    
    protected void onPreExecute() {
        super.onPreExecute();
        Log.d(logTag, "nabto get snapshot");
        
    }
    
    private NabtoCameraSnapshotResponse pollSnapshot() {
        Log.d(logTag, "nabto start of task snapshot");
        // Example: a request at t=1000 ms leaves the next one for the first check after t=6000 ms,
        // at most about 100 ms later given the sleep.
        while(!isCancelled() && error == null) {
            if(System.currentTimeMillis() - lastPollTime > pollIntervalMs) {
                lastPollTime = System.currentTimeMillis();
                Log.d(logTag, "nabto doing get snapshot");
                NabtoCameraSnapshotRequest cameraSnapshotRequest = new NabtoCameraSnapshotRequest(username, password);
                try {
                    cameraSnapshotRequest.execute();
                    ImageResponse response = cameraSnapshotRequest.getResponse();
                    // A missing image is not an error; the next attempt waits for the next
                    // interval.
                    if(response != null && response.getImage() != null) {
                        Log.d(logTag, "we have snapshot");
                        snapshot = cameraSnapshotRequest.getResponse().getImage();
                        publishProgress();
                    } else {
                        Log.d(logTag, "result is null");
                    }
                } catch (HttpRequestFailedException e) {
                    e.printStackTrace();
                    error = e;
                } catch (IOException e) {
                    e.printStackTrace();
                    error = e;
                }
            } else {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
    
    public abstract void onSnapshot(Bitmap bitmap);
    public abstract void onError(Exception e);

}
