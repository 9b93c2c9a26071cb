/*
 * Shows a camera's live stream with direction and infrared buttons. onCreateView resolves the
 * camera from the fragment arguments and builds the video view and the button controller. onResume
 * refreshes the buttons and starts a StreamReaderTask, and onPause cancels it and stops the view.
 * The task connects off the main thread, then either binds the stream to the view or shows an
 * error dialog. The loading and fullscreen flags are state shared by refreshControls,
 * applyFullscreen and the task, while button presses go through CameraControls to command URLs
 * that run as background tasks.
 */
package nl.daldevio.android.device.camera;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceProvider;
import nl.daldevio.android.device.DeviceReferenceHelper;
import nl.daldevio.android.device.NavigationUtils;
import nl.daldevio.android.stream.MjpegView;
import nl.daldevio.android.stream.StreamResult;
import nl.daldevio.android.util.ConnectionType;
import nl.daldevio.android.util.NetworkUtils;
import nl.daldevio.android.widget.radialmenu.menu.button.RadialButton;
import nl.daldevio.library.device.Camera;
import nl.daldevio.library.device.camera.CameraDatabase;
import nl.daldevio.library.device.generic.DaldeVioDevice;

/**
 * Shows the live stream of a camera with its pan/tilt controls.
 */
public class CameraFragment extends Fragment implements DeviceProvider {

    private static final String logTag = "CameraDetails";

    /**
     * Null when the arguments name no known device; onCreateView then leaves early and onResume
     * skips all stream work.
     */
    Camera camera;
    /**
     * Looked up from the camera's model id; when it is null, refreshControls hides every control
     * button.
     */
    private CameraDatabase.Model cameraModel;
    /**
     * The running task, replaced on every start and cancelled and cleared by stopStreamPlayback.
     */
    StreamReaderTask streamReader;
    /** True while the stream fills the screen and the controls are hidden. */
    boolean fullscreen;
    /** True while the stream is being opened. */
    private boolean loading;
    /**
     * Starts false and changes only when the centre button is pressed; it is not read back from
     * the camera.
     */
    private boolean irOn;

    private LinearLayout videoHolder;
    private MjpegView videoView;
    LinearLayout controlsLayout;
    private ProgressBar progressBar;
    private TextView progressMessage;
    RadialButton upButton, downButton, leftButton, rightButton, irButton;
    private CameraControls controls;
    private AlertDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera, container, false);

        videoHolder = (LinearLayout) view.findViewById(R.id.video_holder);
        controlsLayout = (LinearLayout) view.findViewById(R.id.camera_controls);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        progressMessage = (TextView) view.findViewById(R.id.progressMessage);
        upButton = (RadialButton) view.findViewById(R.id.camera_up);
        downButton = (RadialButton) view.findViewById(R.id.camera_down);
        leftButton = (RadialButton) view.findViewById(R.id.camera_left);
        rightButton = (RadialButton) view.findViewById(R.id.camera_right);
        irButton = (RadialButton) view.findViewById(R.id.camera_ir);

        // Without a device the fragment returns to the menu but still returns the inflated view,
        // so videoView and controls stay null.
        camera = (Camera) getDevice();
        if (camera == null) {
            NavigationUtils.finishToMenu2(this);
            return view;
        }
        cameraModel = CameraDatabase.getInstance().getModel(camera.getCameraModel());

        // The video view is made in code and stretched to fill the holder; a tap on it goes to the
        // toggle listener with this fragment.
        videoView = new MjpegView(getActivity());
        videoView.setOnClickListener(new CameraToggleClickListener(this));
        videoHolder.addView(videoView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Built after the buttons are found, because its constructor sets press listeners on them.
        controls = new CameraControls();
        getActivity().setTitle(camera.getName());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (camera == null) {
            return;
        }
        // Buttons are refreshed before the stream starts; once the task executes, its onPreExecute
        // refreshes again to show the progress.
        refreshControls(this);
        startStreamPlayback();
        // Posted to the view's message queue, so it runs after onResume returns.
        getView().post(new CameraShowViewRunnable(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here and restarting in onResume keeps the stream running only while the
        // fragment is resumed; an open mobile-data or error dialog is also dismissed so it does
        // not outlive the pause.
        stopStreamPlayback();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public DaldeVioDevice getDevice() {
        // Resolved on every call against the application's current device list, so it can yield
        // null once the device is gone.
        return DeviceReferenceHelper.getDeviceFromBundle(getArguments(), DaldeVioApplication.getInstance().getDevices());
    }

    /** Opens the stream; on a mobile connection only once the user agrees to it. */
    final void startStreamPlayback() {
        // Any earlier task is cancelled first, so a new start never leaves the old reader running.
        stopStreamPlayback();
        streamReader = new StreamReaderTask();
        // On a mobile connection with the repeat-message setting on, the task is not executed
        // here; confirmMobileData shows the dialog in its place.
        if (NetworkUtils.getConnectionType(getActivity()) == ConnectionType.Mobile
                && DaldeVioApplication.getInstance().getSettings().isRepeat3GCameraMessage()) {
            streamReader.confirmMobileData();
        } else {
            streamReader.execute(camera);
        }
    }

    /**
     * Each step checks for null, so this also works when nothing has started. cancel(true)
     * interrupts the background thread, and loading is cleared here because a cancelled task goes
     * to onCancelled, not onPostExecute.
     */
    private void stopStreamPlayback() {
        if (streamReader != null) {
            streamReader.cancel(true);
            streamReader = null;
        }
        if (videoView != null) {
            videoView.stop();
        }
        loading = false;
    }

    /** Shows the controls that the camera's model supports, and the progress while the stream opens. */
    static void refreshControls(CameraFragment f) {
        // Does nothing once the fragment has no view, since the task can finish after the view is
        // gone.
        if (f.getView() == null) {
            return;
        }
        CameraDatabase.Model model = f.cameraModel;
        // Direction buttons need both the model's controls flag and their own direction flag,
        // while the infrared button needs only hasIr; INVISIBLE keeps their space in the layout,
        // unlike the GONE used for the progress views.
        boolean controls = model != null && model.hasControls();
        f.upButton.setVisibility(controls && model.hasControlUp() ? View.VISIBLE : View.INVISIBLE);
        f.downButton.setVisibility(controls && model.hasControlDown() ? View.VISIBLE : View.INVISIBLE);
        f.leftButton.setVisibility(controls && model.hasControlLeft() ? View.VISIBLE : View.INVISIBLE);
        f.rightButton.setVisibility(controls && model.hasControlRight() ? View.VISIBLE : View.INVISIBLE);
        f.irButton.setVisibility(model != null && model.hasIr() ? View.VISIBLE : View.INVISIBLE);
        // Example: in onPreExecute loading is true, so the bar and message show; onPostExecute
        // clears it before refreshing, which hides both.
        f.progressBar.setVisibility(f.loading ? View.VISIBLE : View.GONE);
        f.progressMessage.setVisibility(f.loading ? View.VISIBLE : View.GONE);
    }

    /** Shows the stream on the whole screen, or back with the controls. */
    static void applyFullscreen(CameraFragment f) {
        // Does nothing when the fragment is detached or has no view.
        if (f.getActivity() == null || f.getView() == null) {
            return;
        }
        // Fullscreen hides the controls, lets the holder fill the layout with no padding and sets
        // SIZE_BEST_FIT; onPostExecute picks the same constant for the same flag when it binds a
        // stream.
        if (f.fullscreen) {
            f.controlsLayout.setVisibility(View.GONE);
            f.videoHolder.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            f.videoHolder.setPadding(0, 0, 0, 0);
            f.videoView.setDisplaySize(MjpegView.SIZE_BEST_FIT);
        } else {
            // Leaving fullscreen changes only the display size here; the rest of the layout is
            // left to the posted runnable.
            f.videoView.setDisplaySize(MjpegView.SIZE_FULLSCREEN);
            f.getView().post(new CameraShowViewRunnable(f));
        }
    }

    private void sendCommand(String url) {
        if (url == null) {
            return;
        }
        // From Honeycomb on, plain execute() runs tasks one after another on a serial executor, so
        // commands go to the thread pool and can run side by side; older versions use plain
        // execute().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new CameraCommandTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        } else {
            new CameraCommandTask().execute(url);
        }
    }

    /**
     * Opens the camera's stream in the background and hands it to the video view.
     */
    final class StreamReaderTask extends AsyncTask<Camera, Void, StreamResult> {
        final CameraFragment fragment = CameraFragment.this;
        /**
         * Set in doInBackground and read in onPostExecute to choose the error message.
         */
        private CameraStreamFetcher fetcher;

        /** Asks whether to open the stream over the mobile connection. */
        final void confirmMobileData() {
            // Used in place of execute(): the task is handed to the OK and Cancel listeners, and
            // the checkbox is wired to the fragment.
            View content = LayoutInflater.from(getActivity()).inflate(R.layout.camera_mobile_dialog, null);
            CheckBox dontAsk = (CheckBox) content.findViewById(R.id.checkbox);
            dontAsk.setOnCheckedChangeListener(new CameraCheckedChangeListener(CameraFragment.this));

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.camera_mobile_data_title);
            builder.setMessage(R.string.camera_mobile_data_message);
            builder.setView(content);
            // Not cancelable, so the user has to pick one of the two buttons.
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.dialog_ok, new CameraConfirmClickListener(this));
            builder.setNegativeButton(R.string.dialog_cancel, new CameraCancelClickListener(this));
            // Kept in the fragment's dialog field so onPause can dismiss it.
            dialog = builder.create();
            dialog.show();
        }

        @Override
        protected final void onPreExecute() {
            // Runs on the main thread before doInBackground, so the progress shows at once.
            loading = true;
            refreshControls(CameraFragment.this);
        }

        @Override
        protected final StreamResult doInBackground(Camera... cameras) {
            // Runs on a worker thread with the single camera passed to execute(); null means the
            // connection failed, and the fetcher keeps the status that explains why.
            fetcher = new CameraStreamFetcher(cameras[0]);
            if (!fetcher.connect()) {
                return null;
            }
            return fetcher.getStream();
        }

        @Override
        protected final void onPostExecute(StreamResult result) {
            // Cleared before the check, so loading is false even when a detached or hidden
            // fragment drops the result without showing a dialog.
            loading = false;
            if (getActivity() == null || !isVisible()) {
                return;
            }
            refreshControls(CameraFragment.this);
            if (result != null) {
                Log.d(logTag, "Showing the camera stream");
                CameraHelper.bindStream(videoView, result, fullscreen ? MjpegView.SIZE_BEST_FIT : MjpegView.SIZE_FULLSCREEN);
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.failed_to_connect_to_camera);
            builder.setCancelable(false);
            // Unauthorized, invalid content and illegal state each have their own message; any
            // other status shows the no-connection message with the camera's IP.
            int status = fetcher.getStatus();
            if (status == CameraStreamFetcher.StreamStatus.UNAUTHORIZED) {
                builder.setMessage(R.string.auth_fail_check_your_usern_and_passw_);
            } else if (status == CameraStreamFetcher.StreamStatus.INVALID_CONTENT) {
                builder.setMessage(R.string.failed_to_com_cam_overloaded_);
            } else if (status == CameraStreamFetcher.StreamStatus.ILLEGAL_STATE) {
                builder.setMessage(R.string.unsupported_format_msg);
            } else {
                builder.setMessage(getString(R.string.no_connection_to_camera, camera.getIp()));
            }
            builder.setPositiveButton(R.string.dialog_retry, new CameraRetryClickListener(CameraFragment.this));
            builder.setNegativeButton(R.string.dialog_cancel, new CameraBackClickListener(CameraFragment.this));
            // Stored like the mobile-data dialog so onPause can dismiss it.
            dialog = builder.create();
            dialog.show();
        }

        @Override
        protected final void onCancelled(StreamResult result) {
            // Called in place of onPostExecute after cancel(); a stream that opened anyway is
            // closed here, and a failure to close is only logged.
            if (result != null) {
                try {
                    result.close();
                } catch (java.io.IOException e) {
                    Log.d(logTag, "Closing the stream failed: " + e.getMessage());
                }
            }
        }
    }

    /**
     * The pan/tilt buttons: a press starts moving the camera, letting go stops it; the centre
     * button switches the infrared light.
     */
    final class CameraControls {
        final CameraFragment fragment = CameraFragment.this;

        /**
         * Each of the four direction buttons and the centre button gets its own press listener,
         * which holds this controller.
         */
        CameraControls() {
            upButton.setPressListener(new CameraPressUpListener(this));
            downButton.setPressListener(new CameraPressDownListener(this));
            leftButton.setPressListener(new CameraPressLeftListener(this));
            rightButton.setPressListener(new CameraPressRightListener(this));
            irButton.setPressListener(new CameraPressCenterListener(this));
        }

        final void onButtonPressed(RadialButton button, int event) {
            // The centre button acts only on press-down: each press flips irOn and sends the on or
            // off command, and the release is ignored.
            if (button == irButton) {
                if (event == RadialButton.PRESS_DOWN) {
                    irOn = !irOn;
                    sendCommand(camera.getCommandUrl(irOn ? "iron" : "iroff"));
                }
                return;
            }

            // Any button other than up, down and left is treated as right.
            String command;
            if (button == upButton) {
                command = "up";
            } else if (button == downButton) {
                command = "down";
            } else if (button == leftButton) {
                command = "left";
            } else {
                command = "right";
            }

            // Press-down starts the move; on release the stop URL is sent only when the model has
            // a stop command, and otherwise nothing is sent.
            if (event == RadialButton.PRESS_DOWN) {
                sendCommand(camera.getCommandUrl(command));
            } else if (event == RadialButton.PRESS_UP && cameraModel.hasStop()) {
                sendCommand(camera.getStopUrl(command));
            }
        }
    }
}
