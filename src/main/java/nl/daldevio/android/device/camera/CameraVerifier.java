/*
 * Checks that a device's camera settings work and reports the outcome as preferences inside the
 * fragment's camera_feed category. verifyDevice clears the category, shows a loading row, copies
 * the device fields into a Camera and starts one of three background tasks chosen by model: a
 * verification request, a snapshot download, or a stream connection. Each task's onPostExecute
 * replaces the category's contents with a success row or an alert row; the stream task also adds a
 * retry row that calls verifyDevice again with the stored device. cancelVerification cancels the
 * running task, so a result not yet delivered is dropped.
 */
package nl.daldevio.android.device.camera;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.preference.LoadingPreference;
import nl.daldevio.android.stream.StreamResult;
import nl.daldevio.android.util.ImageDownloadRequest;
import nl.daldevio.library.device.Camera;
import nl.daldevio.library.device.camera.CameraDatabase;
import nl.daldevio.library.io.request.device.camera.NabtoVerificationRequest;

public final class CameraVerifier {
    private PreferenceFragmentCompat fragment;

    /**
     * Last device passed to verifyDevice; package-private so VerifyRetryListener can verify it
     * again.
     */
    DeviceParcel device;
    /**
     * Most recently started task, kept so cancelVerification can stop it.
     */
    private AsyncTask<Camera, Void, ?> verifyTask = null;

    public CameraVerifier(PreferenceFragmentCompat fragment){
        this.fragment = fragment;
    }

    public final void verifyDevice(DeviceParcel device) {
        this.device = device;
        // The device's channel count serves as the camera model number; an unknown model means no
        // verification starts.
        CameraDatabase.Model model = CameraDatabase.getInstance().getModel(device.getChannelCount());
        PreferenceCategory pref = (PreferenceCategory) fragment.findPreference("camera_feed");
        pref.removeAll();

        // Host, firmware version and port must be non-empty and the model known; otherwise the
        // category is just left empty.
        if(!TextUtils.isEmpty(device.getHost()) && !TextUtils.isEmpty(device.getFirmwareVersion())&& !TextUtils.isEmpty(device.getPort())&&model != null){
            LoadingPreference loadingPreference = new LoadingPreference(fragment.getActivity());
            loadingPreference.setKey("camera_loading");
            loadingPreference.setTitle(R.string.verifying);
            pref.addPreference(loadingPreference);
            // The Camera is filled from device fields under other names (IP from firmware version,
            // username from host, password from path); the tasks see only this Camera.
            Camera camera= new Camera();
            camera.setIp(device.getFirmwareVersion());
            camera.setPort(device.getPort());
            camera.setUsername(device.getHost());
            camera.setPassword(device.getPath());
            camera.setCameraMode(device.getPollInterval());
            camera.setCameraModel(device.getChannelCount());
            Log.d("test","starting streamreader with device: "+camera +" with model: "+camera.getCameraModel());

            // Model 9918 takes precedence over the RTSP check; RTSP-capable models are verified by
            // one snapshot download and all others by opening a stream.
            if(device.getChannelCount()== 9918){
                verifyTask = new NabtoVerifyTask();

            } else if(model.hasRtsp()){// RTSP-capable
                verifyTask = new SnapshotVerifyTask();
            }else{
                verifyTask = new StreamVerifyTask();
            }
            // On API 11 and later execute() runs tasks one at a time on a shared serial executor,
            // so the thread pool lets verification run without waiting behind other AsyncTasks.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
                verifyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,camera);
            } else {
                verifyTask.execute(camera);
            }


        }
    }

    public final void cancelVerification(){
        // A null or already cancelled task needs nothing; cancel(true) also interrupts the worker
        // thread, and a cancelled AsyncTask skips onPostExecute.
        if(verifyTask !=null && !verifyTask.isCancelled()){
            Log.d("CameraVerificationPref","Verification will be canceled");
            verifyTask.cancel(true);
            verifyTask =null;
        }else {
            Log.d("CameraVerificationPref","Verification does not need canceling");
        }
    }

    /**
     * Verifies a camera with a single request built from its username and password, and turns the
     * HTTP status code into a result row.
     */
    public final class NabtoVerifyTask extends AsyncTask<Camera, Void, Integer> {
        private Camera camera = null;

        protected final Integer doInBackground(Camera... params) {
            return verifyCamera(params);
        }

        private Integer verifyCamera(Camera... params) {
            camera = params[0];

            NabtoVerificationRequest request = new NabtoVerificationRequest(camera.getUsername(), camera.getPassword());
            // Exceptions are only logged; the status code the request holds afterwards is returned
            // either way and decides the message.
            try {
                request.executeHttpRequest();
            } catch (Exception e) {

                e.printStackTrace();
            }

            return request.getStatusCode();
        }

        protected final void onPostExecute(Integer result) {
            Log.d("NabtoCameraVerifier", "result is: " + result);
            PreferenceCategory pref = (PreferenceCategory) fragment.getPreferenceScreen().findPreference("camera_feed");
            pref.removeAll();
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            // 200 means verified; 500 is reported as an unknown response, 403 as a bad ID or
            // password, and 404, 423, 502 or any other code as a connection failure.
            if (result == 200) {
                Preference preference = new Preference(fragment.getActivity());
                preference.setIcon(R.drawable.ic_action_accept);
                preference.setTitle(R.string.settings_verified);
                preference.setSummary(R.string.successfully_connected_to_the_camera_);
                pref.addPreference(preference);
            } else {// not 200
                Preference preference = new Preference(fragment.getActivity());
                preference.setIcon(R.drawable.ic_action_alert);
                switch (result) {
                    case 500:
                        preference.setTitle(R.string.request_failed);
                        preference.setSummary(R.string.the_camera_responded_unknown_response_snap);
                        break;
                    case 404:
                        preference.setTitle(R.string.failed_to_connect);
                        preference.setSummary(R.string.no_connection_nabto);
                        break;
                    case 403:
                        preference.setTitle(R.string.invalid_id_or_password);
                        preference.setSummary(R.string.no_connection_nabto);
                        break;
                    case 423:
                    case 502:
                        preference.setTitle(R.string.failed_to_connect);
                        preference.setSummary(R.string.no_connection_nabto);
                        break;
                    default:
                        // Unknown
                        preference.setTitle(R.string.failed_to_connect);
                        preference.setSummary(R.string.no_connection_nabto);
                        break;
                }
                pref.addPreference(preference);
            }
        }
    }




    /**
     * Verifies by opening the camera stream; success is judged by the fetcher's status, where 0
     * means no problem.
     */
    public final class StreamVerifyTask extends AsyncTask<Camera, Void, StreamResult> {
        /** Lets the retry listener start a new verification on this verifier. */
        final CameraVerifier cameraVerifier = CameraVerifier.this;
        private CameraStreamFetcher verifier;

        protected final StreamResult doInBackground(Camera... params) {
            verifier = new CameraStreamFetcher(params[0]);
            // Model -1 skips connect() entirely; on failure a status still at 0 is set to ERROR,
            // so onPostExecute reports a failure rather than success.
            if(params[0].getCameraModel() != -1 && verifier.connect()) {
                return verifier.getStream();
            } else {
                if(verifier.getStatus() == 0) {
                    verifier.setStatus(CameraStreamFetcher.StreamStatus.ERROR);
                }
                return null;
            }
        }


        protected final void onPostExecute(StreamResult result) {
            if (fragment == null || fragment.getActivity() == null) {
            	return;
            }
            PreferenceCategory pref = (PreferenceCategory) fragment.getPreferenceScreen().findPreference("camera_feed");
            pref.removeAll();
            // The stream only proves the connection, so it is closed right away; a close failure
            // is just logged.
            if(result != null) {
                try {
                    result.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Preference preference = new Preference(fragment.getActivity());
            preference.setIcon(R.drawable.ic_action_alert);
            // Statuses are 1-based, hence the -1 index: status UNAUTHORIZED, for example, reads
            // byStatus[UNAUTHORIZED - 1], which is 1, and shows the invalid credentials message. A
            // status mapped to 0 matches no case and adds an alert row with only its icon.
            if(verifier.getStatus() != 0) {
                switch (StreamStatusCases.byStatus[verifier.getStatus()-1]) {
                    case 2: // ERROR
                        preference.setTitle(R.string.failed_to_connect);
                        preference.setSummary(R.string.no_connection);
                        break;
                    case 3: // INVALID_CONTENT
                        preference.setTitle(R.string.request_failed);
                        preference.setSummary(R.string.the_camera_responded_unknown_response);
                        break;
                    case 1: // UNAUTHORIZED
                        preference.setTitle(R.string.invalid_username_or_password);
                        preference.setSummary(R.string.please_check_your_username_and_password);
                        break;
                    case 4: // ILLEGAL_STATE
                        preference.setTitle(R.string.unsupported_format_title);
                        preference.setSummary(R.string.unsupported_format_msg);
                        break;
                }
                pref.addPreference(preference);
                // Failures also get a try-again row whose listener reruns verifyDevice on this
                // verifier.
                preference = new Preference(fragment.getActivity());
                preference.setIcon(R.drawable.ic_action_refresh);
                preference.setTitle(R.string.try_again);
                preference.setOnPreferenceClickListener(new VerifyRetryListener(this));
                pref.addPreference(preference);
            } else {
                preference = new Preference(fragment.getActivity());
                preference.setIcon(R.drawable.ic_action_accept);
                preference.setTitle(R.string.settings_verified);
                preference.setSummary(R.string.successfully_connected_to_the_camera_);
                pref.addPreference(preference);
            }
        }
    }

    /**
     * Verifies RTSP-capable models by downloading one still image from the camera's snapshot URL.
     */
    public final class SnapshotVerifyTask extends AsyncTask<Camera, Void, Bitmap> {

        private Camera camera = null;
        private int errorCode = 0;

        protected final Bitmap doInBackground(Camera... params) {
            return fetchSnapshot(params);
        }

        private Bitmap fetchSnapshot(Camera... params) {
            camera = params[0];
            String url = camera.getSnapshotUrl();
            ImageDownloadRequest request = new ImageDownloadRequest(url);
            // The request status is recorded whether download() succeeds or throws; the image may
            // be null either way.
            try {
                request.download();
                errorCode = request.getStatus();
            } catch (Exception e) {

                e.printStackTrace();
                errorCode = request.getStatus();
            }
            return request.getImage();
        }

        protected final void onPostExecute(Bitmap result) {
            Log.d("CameraSnapshotReader", "result is: " + result);
            PreferenceCategory pref = (PreferenceCategory) fragment.getPreferenceScreen().findPreference("camera_feed");
            pref.removeAll();
            if(fragment == null || fragment.getActivity() == null) {
                return;
            }
            // An image means verified. Without one, a non-zero status goes through the same
            // 1-based table as stream statuses; a zero status leaves the category empty, with the
            // loading row already removed.
            if(result != null) {
                Preference preference = new Preference(fragment.getActivity());
                preference.setIcon(R.drawable.ic_action_accept);
                preference.setTitle(R.string.settings_verified);
                preference.setSummary(R.string.successfully_connected_to_the_camera_);
                pref.addPreference(preference);
            } else if(errorCode != 0) {
                Preference preference = new Preference(fragment.getActivity());
                preference.setIcon(R.drawable.ic_action_alert);
                switch (StreamStatusCases.byStatus[errorCode-1]) {
                    case 2: // ERROR
                        preference.setTitle(R.string.failed_to_connect);
                        preference.setSummary(R.string.no_connection);
                        break;
                    case 3: // INVALID_CONTENT
                        preference.setTitle(R.string.request_failed);
                        preference.setSummary(R.string.the_camera_responded_unknown_response_snap);
                        break;
                    case 1: // UNAUTHORIZED
                        preference.setTitle(R.string.invalid_username_or_password);
                        preference.setSummary(R.string.please_check_your_username_and_password);
                        break;
                    case 4: // ILLEGAL_STATE
                        preference.setTitle(R.string.unsupported_format_title);
                        preference.setSummary(R.string.unsupported_format_msg);
                        break;
                }
                pref.addPreference(preference);
            }
            
            super.onPostExecute(result);
        }
    }
}
