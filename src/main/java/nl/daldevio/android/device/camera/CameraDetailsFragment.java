/*
 * Shows a camera's latest snapshot and drives it through a cycle of checks. Each resume runs a
 * network check unless a failure is pending; with network, a polling task delivers snapshots while
 * a progress bar shows, and without it an internet dialog appears. A polling error sets
 * connectionFailed, which shows a retry/cancel dialog whose listeners reset the flag and restart
 * the check. Pause stops polling and dismisses dialogs, but the flags survive, so the next
 * resume's updateView shows the same dialog again.
 */
package nl.daldevio.android.device.camera;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceReferenceHelper;
import nl.daldevio.android.device.NavigationUtils;
import nl.daldevio.library.device.Camera;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public final class CameraDetailsFragment extends Fragment implements android.view.View.OnClickListener{
    private AlertDialog failureDialog;
    private ImageView snapshotView;
    private ProgressBar progressBar;
    private TextView statusText, messageView;
    /**
     * Last snapshot received; kept across pause and resume, and null until the first one arrives,
     * which leaves the image view empty.
     */
    private Bitmap snapshot = null;
    private Camera camera;
    private SnapshotTask snapshotTask;
    /** True while polling for a snapshot (progress bar visible). */
    private boolean progressMode;
    /** True if connection failed. This will be true until connection retry button is tapped. */
    boolean connectionFailed;
    /**
     * Only ever set to true, by onNetworkUnavailable; while true, onResume skips the network check
     * and updateView re-shows the internet dialog whenever no connection failure takes precedence.
     */
    private boolean internetRequired;
    private AlertDialog internetDialog;

    public CameraDetailsFragment() {

    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_nabtocameradetails, container, false);
        // Resolves the device from the fragment arguments against the application's device list;
        // without a match the fragment navigates back and returns the bare layout.
        camera = (Camera) getCameraArgument();
        if(camera == null) {
            NavigationUtils.finishToMenu2(this);
            return rootView;
        }
        snapshotView = (ImageView) rootView.findViewById(R.id.snapshot);
        messageView = (TextView) rootView.findViewById(R.id.progressMessage);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        statusText = (TextView) rootView.findViewById(R.id.message);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        getActivity().setTitle(getCameraArgument().getName());
        snapshotView.setOnClickListener(this);
        return rootView;
    }

    public final void onResume() {
    	super.onResume();
        // A pending failure or missing internet leaves the existing state to updateView instead of
        // starting a new check.
        if(!connectionFailed && !internetRequired) {
            startConnectivityCheck();
        }
        updateView();
    }



    public final void onPause() {
        super.onPause();
        // Cancelling with interruption stops the polling loop, so no requests run while the
        // fragment is not visible.
        if(snapshotTask != null) {
            snapshotTask.cancel(true);
            snapshotTask = null;
        }
        progressMode = false;
        // The dialogs are only dismissed; their flags stay set, so onResume's updateView shows
        // them again.
        if(internetDialog != null && internetDialog.isShowing()) {
            internetDialog.dismiss();
        }
        if(failureDialog != null && failureDialog.isShowing()) {
            failureDialog.dismiss();
        }
    }

    final void startConnectivityCheck() {
        new ConnectivityCheckTask().execute();
    }

    private final class ConnectivityCheckTask extends NetworkCheckTask {

        public final void onNetworkAvailable() {
                // Any earlier poller is cancelled first so that only one polls at a time.
                if(snapshotTask != null) {
                    snapshotTask.cancel(true);
                    snapshotTask = null;
                }

                snapshotTask = new SnapshotTask(camera.getUsername(), camera.getPassword());
                snapshotTask.execute();
                progressMode = true;
                updateView();
        }

        public final void onNetworkUnavailable() {
            progressMode = false;
            internetRequired = true;
            connectionFailed =false;
            updateView();
        }
    }

    private final class SnapshotTask extends SnapshotPollTask {

        public SnapshotTask(String username, String password) {
            super(username, password);
        }

        /**
         * Runs on the UI thread for each snapshot the poller publishes; polling continues, so the
         * image refreshes each time.
         */
        public final void onSnapshot(Bitmap snapshot) {
            progressMode = false;
            CameraDetailsFragment.this.snapshot = snapshot;
            updateView();
        }

        /**
         * Called once when polling stops on an error; the resulting dialog offers retry through
         * CameraRetryListener.
         */
        public final void onError(Exception reason) {
            progressMode = false;
            connectionFailed = true;
            updateView();
        }

    }

    private void updateView() {
        snapshotView.setImageBitmap(snapshot);
        if(connectionFailed){
            if (getActivity() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.failed_to_connect_to_camera);
                builder.setCancelable(false);
                builder.setMessage(getString(R.string.no_connection_to_camera, camera.getUsername()));
                builder.setPositiveButton(R.string.dialog_retry, new CameraRetryListener(this));
                builder.setNegativeButton(R.string.dialog_cancel, new CameraCancelListener(this));
                // A new dialog is built only when none exists or the old one is hidden, so
                // repeated updateView calls don't stack copies.
                if(this.failureDialog == null){
                    this.failureDialog = builder.create();
                    failureDialog.show();
                }
                else if(!failureDialog.isShowing()){
                    failureDialog = builder.create();
                    failureDialog.show();
                }
            }
        } else if(internetRequired) {
            if(getActivity() != null) {
        	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        	builder.setTitle(R.string.nabto_camera_connect_to_internet_title);
        	builder.setCancelable(false);
        	builder.setMessage(getString(R.string.nabto_camera_connect_to_internet_desc));
        	builder.setPositiveButton(R.string.dialog_retry, new InternetRetryListener(this));
        	builder.setNegativeButton(R.string.dialog_cancel, new InternetCancelListener(this));
            if(this.internetDialog == null) {
            	internetDialog = builder.create();
            	internetDialog.show();
            } else if(!internetDialog.isShowing()) {
            	internetDialog = builder.create();
            	internetDialog.show();
            }
            }
        }
    	// Progress mode shows the bar and message and hides the status text; otherwise the
    	// reverse.
    	statusText.setVisibility(progressMode? View.INVISIBLE : View.VISIBLE);
    	progressBar.setVisibility(progressMode ? View.VISIBLE : View.INVISIBLE);
    	messageView.setVisibility(progressMode ? View.VISIBLE : View.INVISIBLE);

    }

	@Override
	public void onClick(View view) {
		if(view == snapshotView) {
            // Taps while polling progress shows are ignored; later taps open the external viewer
            // with viewOnStart false.
            if(!progressMode) {
		        CameraAppLauncher.openCameraApp(getActivity(), camera,false);
		    }
		} 
	}

        private DaldeVioDevice getCameraArgument() {
          return DeviceReferenceHelper.getDeviceFromBundle(getArguments(), DaldeVioApplication.getInstance().getDevices());
        }
	
}
