/*
 * Shows a scene's detail screen: a list with the scene first and its switched devices after it,
 * and a camera feed above it when the scene names a camera. onCreateView picks the feed view by
 * camera model. onActivityCreated restores the device list or requests the scene's switches.
 * onResume posts SceneStreamStarter and sends any camera preset. Row clicks start toggle requests
 * or open popups, and their outcomes return through onResult. The fields loading, hideStream,
 * streamTask, camera and cameraModel are shared with the listener classes in this package, and
 * onPause stops the streams.
 */
package nl.daldevio.android.device.scene;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.android.api.devices.action.DeviceActionTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.data.devices.DeviceList;
import nl.daldevio.android.data.devices.json.DeviceCategory;
import nl.daldevio.android.device.AbstractDeviceDetailsFragment;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.DeviceHolder;
import nl.daldevio.android.device.DeviceListAdapter;
import nl.daldevio.android.device.DeviceReference;
import nl.daldevio.android.device.DeviceReferenceHelper;
import nl.daldevio.android.device.NavigationUtils;
import nl.daldevio.android.device.camera.CameraAppLauncher;
import nl.daldevio.android.device.camera.CameraCommandTask;
import nl.daldevio.android.device.camera.CameraHelper;
import nl.daldevio.android.device.camera.CameraStreamFetcher;
import nl.daldevio.android.device.camera.NetworkCheckTask;
import nl.daldevio.android.device.camera.SnapshotPollTask;
import nl.daldevio.android.device.dimmer.DimmerLevelController;
import nl.daldevio.android.device.dimmer.DimmerPopupActivity;
import nl.daldevio.android.device.dimmer.DimmerRow;
import nl.daldevio.android.device.loxx.LoxxDialogs;
import nl.daldevio.android.device.radiator.RadiatorPopupActivity;
import nl.daldevio.android.graph.plot.BaseGraphFragment;
import nl.daldevio.android.list.RowHolder;
import nl.daldevio.android.list.RowListAdapter;
import nl.daldevio.android.list.rows.ListRow;
import nl.daldevio.android.stream.MjpegView;
import nl.daldevio.android.stream.StreamResult;
import nl.daldevio.android.stream.VlcStreamView;
import nl.daldevio.library.device.Camera;
import nl.daldevio.library.device.Loxx;
import nl.daldevio.library.device.RadiatorValve;
import nl.daldevio.library.device.Scene;
import nl.daldevio.library.device.SceneSwitch;
import nl.daldevio.library.device.camera.CameraDatabase;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.request.device.loxx.LoxxOpenRequest;
import nl.daldevio.library.io.request.device.scene.SceneSwitchListRequest;
import nl.daldevio.library.io.request.device.scene.SceneToggleRequest;

public class SceneDetailFragment extends AbstractDeviceDetailsFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, DeviceActionListener {

	private RelativeLayout feedLayout;

	private ProgressBar feedProgressBar;

	private TextView feedProgressMessage;

	private LinearLayout videoHolder;

	SurfaceView videoView;
	ImageView snapshotView;
	private Bitmap snapshotBitmap;
	private TextView feedMessage;
	private SnapshotPollTask snapshotTask;
	/**
	 * True while a feed is being fetched. While it is set, updateViews shows the progress bar and
	 * its message and keeps the previous snapshot bitmap.
	 */
	boolean loading;
	/**
	 * Starts true. Once InternetDialogListener clears it, updateViews hides the video view and the
	 * snapshot view.
	 */
	boolean hideStream = true;

	private DaldeVioApplication app = DaldeVioApplication.getInstance();
	/**
	 * The rows shown in the list: the scene device first, then its switched devices.
	 * setSceneDevices replaces the whole list, and onActivityCreated can restore it from saved
	 * state.
	 */
	private List<DaldeVioDevice> devices = new ArrayList<DaldeVioDevice>();
	
	/**
	 * The last device request started here. onResume makes this fragment its listener again, and
	 * onResult clears it.
	 */
	private DeviceActionTask pendingRequest;
	SceneStreamTask streamTask;
	
	String logTag = SceneDetailFragment.class.getSimpleName();
	private DimmerLevelController dimmerController;
	public ListView listView;
	LinearLayout progressContainer;
	RelativeLayout listContainer;
	Camera camera;
	/**
	 * Capabilities looked up from the camera's model number. SceneStreamStarter and
	 * SceneStreamTask read them to choose between MJPEG and RTSP.
	 */
	CameraDatabase.Model cameraModel;

	private AlertDialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.details_with_camera, container, false);

		listView = (ListView) view.findViewById(android.R.id.list);
		listContainer = (RelativeLayout) view.findViewById(R.id.listContainer);
		progressContainer = (LinearLayout) view.findViewById(R.id.progressContainer);
		videoHolder = (LinearLayout) view.findViewById(R.id.video_holder);
		snapshotView = (ImageView) view.findViewById(R.id.snapshot);
		feedLayout = (RelativeLayout) view.findViewById(R.id.feed_layout);
		feedMessage = (TextView) view.findViewById(R.id.feed_message);
		feedProgressBar = (ProgressBar) view.findViewById(R.id.feed_progressBar);
		feedProgressMessage = (TextView) view.findViewById(R.id.feed_progressMessage);

		snapshotView.setOnClickListener(this);

		// Without a device there is nothing to show, so the screen is closed and no view is
		// returned.
		if (getDevice() == null) {
			NavigationUtils.finishToMenu2(this);
			return null;
		}
		// camera stays null for a scene without a camera. In that case every camera step below and
		// in onResume is skipped, and updateViews hides the feed area.
		camera = SceneCameraFinder.findCamera((Scene) getDevice());

		new GestureDetector(getActivity(), new SceneSwipeListener(this));

		if (camera != null) {
			cameraModel = CameraDatabase.getInstance().getModel(camera.getCameraModel());
			// camera model 9918 shows snapshots instead of a video view
			if (camera.getCameraModel() != 9918) {
				// MJPEG is used unless the model offers only RTSP. For example, a model with both
				// RTSP and MJPEG gets an MjpegView, and an RTSP-only model gets the player view
				// from showVlcStream.
				if (!cameraModel.hasRtsp() || cameraModel.hasMjpeg()) {
					clearVideoView();
					Log.d(logTag, "creating MjpegView");
					videoView = new MjpegView(getActivity());
					// The MjpegView is added hidden, and SceneStreamTask binds the stream to it
					// later.
					videoView.setVisibility(View.GONE);
					videoHolder.addView(videoView);

				} else {
					showVlcStream();
				}


			}

		}

		return view;
	}

	/**
	 * Swaps the progress container and the list container. Both list-shown setters route here, so
	 * neither of them animates. listShown only records the last requested state.
	 */
	private void showListContent(boolean shown) {
		if (shown) {
			progressContainer.setVisibility(View.INVISIBLE);
			listContainer.setVisibility(View.VISIBLE);
		} else {
			progressContainer.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.INVISIBLE);
		}

		if (listShown == shown) {
			return;
		}
		listShown = shown;
	}

	boolean listShown;

	@Override
	public void setListShown(boolean shown) {
		showListContent(shown);
	}

	@Override
	public void setListShownNoAnimation(boolean shown) {
		showListContent(shown);
	}

	@Override
	protected final RowListAdapter createListAdapter() {
		try {
			RowListAdapter adapter = new SceneListAdapter(
					getActivity(),
					devices,
					new DeviceListAdapter.DefaultRowFactory(this, this)
			);
			return adapter;
		} catch (IOException e) {
			e.printStackTrace();
		}
        return null;
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // setRetainInstance keeps this fragment object, together with its devices list and pending
        // request, when the activity is re-created.
        setRetainInstance(true);

        super.onActivityCreated(savedInstanceState);

        dimmerController = new DimmerLevelController(this);
        if (getDevice() == null) {
            NavigationUtils.finishToMenu2(this);
            return;
        }
        // Device references saved by onSaveInstanceState under deviceListKey are turned back into
        // devices, so the switch list does not have to be fetched again.
        List<DeviceReference> sliceList = null;
        if (savedInstanceState != null) {
            sliceList = savedInstanceState.getParcelableArrayList(deviceListKey);
        }
        if (sliceList != null && !sliceList.isEmpty()) {
            List<DaldeVioDevice> restored = new ArrayList<DaldeVioDevice>();
            for (DeviceReference reference : sliceList) {
                restored.add(DeviceReferenceHelper.getDeviceForReference(reference));
            }
            devices = restored;
        }
        // An empty list, whether fresh or restored, triggers a SceneSwitchListRequest. Its result
        // arrives in onResult and is then handled by onSwitchesLoaded.
        if (devices == null || devices.isEmpty()) {
            SceneSwitchListRequest request = new SceneSwitchListRequest(app.getConnectionInfo(), (Scene) getDevice());
            pendingRequest = new DeviceActionTask(this, request);
            pendingRequest.execute();
        } else {
            updateList();
            setListShownNoAnimation(false);
        }

    }
	/**
	 * Bundle key under which the device references of the list are saved and restored.
	 */
	private static String deviceListKey = "nl.daldevio.android.devicereference_list";

    /**
     * Replaces any video view in the holder with a new VlcStreamView. clearVideoView stops the
     * running streams first, which is why SceneStreamTask can call this while falling back from
     * MJPEG to RTSP.
     */
    private void showVlcStream() {
        clearVideoView();
        Log.d(logTag, "creating VlcStreamView");
        videoView = new VlcStreamView(getActivity(), null);
        videoView.setOnClickListener(new SceneViewSizeLogger(this));
        videoHolder.addView(videoView);
    }

    private void clearVideoView() {
        if (videoView != null) {
            stopStreams();
            Log.d(logTag, "removing " + videoView.getClass().getSimpleName() + " from videoholder");
            videoHolder.removeView(videoView);
            videoView = null;
        }
    }
	@Override
	public void onResume() {
		super.onResume();
		// Makes this fragment the listener again for a request that is still running, so its
		// result reaches onResult.
		if (pendingRequest != null) {
			pendingRequest.setListener(this);
		}
        if (camera != null) {
            // SceneStreamStarter runs 10 ms later on this thread's looper, after onResume has
            // returned.
            new Handler().postDelayed(new SceneStreamStarter(this),10);

		    //apply specified camera preset
            if (((Scene) getDevice()).getCameraPresetId() != -1 && ((Scene) getDevice()).getCameraPresetId() != Integer.MIN_VALUE) {
                int cameraPreset = ((Scene) getDevice()).getCameraPresetId();
                // Presets map to odd command numbers. For example, preset 0 gives 51 and preset 3
                // gives 51 + 6 = 57.
                int command = 51 + (cameraPreset * 2);
                String aliasUrl = SceneCameraFinder.findCamera((Scene) getDevice()).getCommandUrl(String.valueOf(command));
                // From API 11 on, AsyncTask.execute runs tasks one after another. Using the thread
                // pool keeps the preset command from waiting behind other tasks, such as the
                // stream task.
                if (Build.VERSION.SDK_INT >= 11) {
                    new CameraCommandTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, aliasUrl);
                } else {
                    new CameraCommandTask().execute(aliasUrl);
                }
            }
        }
		updateViews();
	}

	/**
	 * Cancels snapshot polling and the MJPEG stream task, and stops the RTSP player if that is the
	 * current view. It is called on pause and before any video view is removed.
	 */
	private void stopStreams() {
		if (snapshotTask != null) {
			snapshotTask.cancel(true);
		}

		if (streamTask != null) {
			streamTask.cancel(true);
			streamTask = null;
		}

		if (videoView instanceof VlcStreamView) {
			((VlcStreamView) videoView).stop();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		stopStreams();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	/**
	 * Pushes devices into the adapter and shows the list. While the fragment is not visible, it
	 * retries every 200 ms through SceneListRefresher until it is.
	 */
	final void updateList() {
		Log.d("SceneDetails", "Update list");
		if (!this.isVisible()) {
			Log.d(logTag,"returning because screen is not visible");
            new Handler().postDelayed(new SceneListRefresher(this),200);
			return;
		}
		try {
			((DeviceListAdapter) getRowAdapter()).setDevices(devices);
			getRowAdapter().notifyDataSetChanged();
			setListShown(true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Recomputes feed visibility from camera, loading and hideStream. The text message shows only
	 * for model 9918 after loading ends. For example, when a snapshot arrives, loading is false,
	 * so the message shows and the new bitmap is applied.
	 */
	final void updateViews() {
		feedLayout.setVisibility(camera != null ? View.VISIBLE : View.GONE);
		feedProgressMessage.setVisibility(loading ? View.VISIBLE : View.GONE);
		feedProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		feedMessage.setVisibility(loading || camera == null || camera.getCameraModel() != 9918 ? View.GONE : View.VISIBLE);
		if (!loading) {
			snapshotView.setImageBitmap(snapshotBitmap);
		}

		if (!hideStream) {
			if (videoView != null) {
				videoView.setVisibility(View.GONE);
			}
			snapshotView.setVisibility(View.GONE);
		}

	}

	@Override
	protected final BaseGraphFragment createGraphFragment() {
		return null;
	}

	@Override
	protected final void refreshRows() {
		// Rebuilds the rows from the current devices list. setSceneDevices keeps the scene first
		// and takes the other entries again from DeviceList.
		setSceneDevices(devices);
	}

	/**
	 * On an IO failure the user sees a toast and the screen closes. Otherwise each switch is
	 * mapped to a device by SceneDevices.toDevice, and devices already in the list by equals are
	 * dropped.
	 */
	private void onSwitchesLoaded(SceneSwitchListRequest request, TaskResult result) {
		if (result == TaskResult.IOException) {
			Toast.makeText(getActivity(), getString(R.string.failed_to_retrieve_list_of_switches_), Toast.LENGTH_SHORT).show();
			NavigationUtils.finishToMenu2(this);
		} else {
			List<SceneSwitch> switches = request.getSwitches();
			Log.d(logTag, String.valueOf(switches));
			List<DaldeVioDevice> sceneDevices = new ArrayList<DaldeVioDevice>();
			for (SceneSwitch device : switches) {
				Log.d(logTag,"scene switch " + device);
				DaldeVioDevice device1 = SceneDevices.toDevice(device);
				Log.d(logTag,"scene device " + device1);
				if (!sceneDevices.contains(device1)) {
					sceneDevices.add(device1);
				}
			}
			setSceneDevices(sceneDevices);
		}
	}

	/**
	 * Builds the displayed list: the scene device first, then every non-scene device of
	 * DeviceList, in DeviceList's order, that appears in sceneDevices. For example, switches A and
	 * C with DeviceList order C, B, A give scene, C, A. Entries that are missing from DeviceList
	 * are left out.
	 */
	private void setSceneDevices(List<DaldeVioDevice> sceneDevices) {
		List<DaldeVioDevice> newDevices = new ArrayList<DaldeVioDevice>();
		DaldeVioDevice sceneDevice = getDevice();
		newDevices.add(sceneDevice);

		for (DaldeVioDevice device : DeviceList.getInstance().getDevices2()) {
			if (!(device instanceof Scene) && sceneDevices.indexOf(device) >= 0) {
				newDevices.add(device);
			}
		}
		devices = newDevices;
		updateList();
	}

	/**
	 * Walks from a view up through its parents to the first one that carries a row object under
	 * R.id.TAG_Object. It returns null if the chain ends without finding one.
	 */
	private static View findTaggedView(View view) {
		while (view != null) {
			if (view.getTag(R.id.TAG_Object) != null) {
				return view;
			} else {
				view = (View) view.getParent();
			}
		}

		return null;
	}


	/**
	 * Gives the ListRow tagged on the row that contains the view. It returns null when no tagged
	 * ancestor exists or the tag is not a ListRow.
	 */
	private static ListRow getRowItem(View view) {
		LinearLayout layout = (LinearLayout) findTaggedView(view);
		if (layout != null) {
			Object object = layout.getTag(R.id.TAG_Object);
			return (object instanceof ListRow) ? (ListRow) object : null;
		}

		return null;
	}


	@Override
	public void onClick(View view) {
		// Tapping the snapshot opens the camera app, but only after loading has finished. Any
		// other click comes from a list row and is dispatched by the row object and holder tagged
		// on it.
		if (view == snapshotView) {
			if (!loading) {
				CameraAppLauncher.openCameraApp(getActivity(), camera, true);
			}
		} else {

			View tagged = findTaggedView(view);
			ListRow row = (ListRow) tagged.getTag(R.id.TAG_Object);
			RowHolder viewHolder = (RowHolder) tagged.getTag(R.id.TAG_ViewHolder);
			// Dimmer rows toggle on their on and off buttons. Any other tap on the row opens
			// DimmerPopupActivity, and its result comes back through onActivityResult.
			if (row instanceof DimmerRow) {
				DaldeVioDevice device = ((DeviceHolder) row).getDevice();
				if (view.getId() == viewHolder.onButton.getId() || view.getId() == viewHolder.offButton.getId()) {
					onDeviceClicked(device, view, viewHolder);
				} else {
					Intent intent = new Intent(getActivity(), DimmerPopupActivity.class);
					DeviceReference reference = new DeviceReference(device);
					reference.setDeviceName(device.getName());
					intent.putExtra(DimmerPopupActivity.EXTRA_DEVICE, reference);
					startActivityForResult(intent, 0);

				}
			} else if (row instanceof DeviceHolder) {
				DaldeVioDevice device = ((DeviceHolder) row).getDevice();
				if (device != null) {
					onDeviceClicked(device, view, viewHolder);
				}
			}
		}
	}

	/**
	 * Scene and plain devices are toggled through DeviceHelper, and the returned task is kept in
	 * pendingRequest. Other device types get their own dialog or popup.
	 */
	private void onDeviceClicked(DaldeVioDevice device, View view, RowHolder viewHolder) {
		if (device instanceof Scene) {
			// The progress message says on when the on button was pressed and off for any other
			// view.
			showProgress(getString(R.string.dev_scene), getString(R.string.scene_toggle_dialog_message, getString(view == viewHolder.onButton ? R.string.on : R.string.off)));
			pendingRequest = DeviceHelper.toggleDevice(this,device, view, viewHolder);
		} else if (device instanceof Loxx) {
			LoxxDialogs.showOpenDialog((Loxx) device, getActivity(), this);
		} else if (device instanceof RadiatorValve) {
			Log.d("maindevicelistfragment","clicked view" + view.getId());

				// Radiator on and off buttons toggle the valve. Other taps open
				// RadiatorPopupActivity with request code 49.
				if (view.getId() == viewHolder.onButton.getId() || view.getId() == viewHolder.offButton.getId()) {
					DeviceHelper.toggleDevice(this, device, view, viewHolder);
				} else {
					Intent intent = new Intent(getActivity(), RadiatorPopupActivity.class);
					DeviceReference reference = new DeviceReference(device);
					reference.setDeviceName(device.getName());
					intent.putExtra(RadiatorPopupActivity.DEVICE_REFERENCE_EXTRA, reference);
					startActivityForResult(intent, 49);

				}
			} else {
				pendingRequest = DeviceHelper.toggleDevice(this,device, view, viewHolder);
			}
	}

	/**
	 * Each snapshot received is stored, loading ends and updateViews shows the bitmap. Errors are
	 * only printed and leave loading unchanged.
	 */
	private final class SceneSnapshotTask extends SnapshotPollTask {
		public SceneSnapshotTask(String username, String password) {
			super(username, password);
		}

		@Override
		public final void onSnapshot(Bitmap snapshot) {
			snapshotBitmap = snapshot;
			loading = false;
			updateViews();
		}

		@Override
		public final void onError(Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Network check for snapshot-polling cameras. With a network, it replaces any running snapshot
	 * task with a new one that uses the camera's credentials. Without one, it shows a
	 * non-cancelable dialog whose OK button goes to InternetDialogListener.
	 */
	final class SceneConnectCallback extends NetworkCheckTask {
		@Override
		public final void onNetworkAvailable() {
			if (snapshotTask != null) {
				snapshotTask.cancel(true);
				snapshotTask = null;
			}
			snapshotTask = new SceneSnapshotTask(camera.getUsername(), camera.getPassword());
			snapshotTask.execute();
			loading = true;
			updateViews();
		}

		@Override
		public final void onNetworkUnavailable() {
			loading = false;
			final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.nabto_camera_connect_to_internet_title);
			builder.setCancelable(false);
			builder.setMessage(getString(R.string.nabto_camera_connect_to_internet_desc));
			builder.setPositiveButton(R.string.dialog_ok, new InternetDialogListener(SceneDetailFragment.this));
			// A new dialog is created only when none exists or the previous one is no longer
			// showing, so repeated callbacks do not stack dialogs.
			if (dialog == null) {
				dialog = builder.create();
				dialog.show();
			}
			else if (!dialog.isShowing()) {
				dialog = builder.create();
				dialog.show();
			}
			final AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
			builder2.setTitle(R.string.nabto_camera_connect_to_internet_title);
			builder2.setCancelable(false);
			builder2.setMessage(getString(R.string.nabto_camera_connect_to_internet_desc));
			builder2.setPositiveButton(R.string.dialog_ok,  new InternetDialogListener(SceneDetailFragment.this));
			if (dialog == null) {
				dialog = builder2.create();
				dialog.show();
			}
			else if (!dialog.isShowing()) {
				dialog = builder2.create();
				dialog.show();
			}
			updateViews();
		}
	}

	/**
	 * Connects to the camera in the background and opens its stream.
	 */
	public final class SceneStreamTask extends AsyncTask<Camera, Integer, StreamResult> {
		/**
		 * Kept as a field so onPostExecute can read the status of the connection attempt made in
		 * doInBackground.
		 */
		private CameraStreamFetcher connector;

		@Override
		protected final StreamResult doInBackground(Camera... cameras) {
			// Only the first camera passed in is used. A failed connect returns null, and
			// onPostExecute then decides what to do from the connector's status.
			connector = new CameraStreamFetcher(cameras[0]);
			if ( !connector.connect() ) {
				return null;
			}
			return  connector.getStream();
		}

		@Override
		protected final void onPostExecute(StreamResult result) {
			// A result that arrives after the fragment has left the screen is dropped.
			if (!isVisible()) {
				return;
			}
			// a status of 0 means no failure was recorded
			if (connector.getStatus() == 0) {
				CameraHelper.bindStream((MjpegView) videoView, result, View.GONE);
			} else if (CameraHelper.loadPlayerLibrary() && cameraModel.hasRtsp()) {

				showVlcStream();
				Log.d(logTag,"initiating vlcplayer");
				((VlcStreamView) videoView).play(CameraDatabase.parse(cameraModel.getRtsp(), camera));
				loading = true;
				updateViews();


			} else {
				// Otherwise a retry and cancel dialog is shown, with its message chosen by status.
				// A status other than the three listed gives a dialog with only a title.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.failed_to_connect_to_camera);
				builder.setCancelable(false);
				int status = connector.getStatus();
				if (status == CameraStreamFetcher.StreamStatus.UNAUTHORIZED) {
					builder.setMessage(R.string.auth_fail_check_your_usern_and_passw_);
				} else if (status == CameraStreamFetcher.StreamStatus.ERROR) {
					builder.setMessage(getString(R.string.no_connection_to_camera, camera.getIp()));
				} else if (status == CameraStreamFetcher.StreamStatus.INVALID_CONTENT) {
					builder.setMessage(R.string.failed_to_com_cam_overloaded_);
				}
				builder.setPositiveButton(R.string.dialog_retry, new CameraRetryListener(SceneDetailFragment.this));
				builder.setNegativeButton(R.string.dialog_cancel, new CameraCancelListener(SceneDetailFragment.this));
				builder.show();
			}
			loading = false;
			updateViews();
		}

		@Override
		protected final void onCancelled() {
			super.onCancelled();

			// Cancelling also stops the MjpegView if that is the current video view.
			if (videoView instanceof MjpegView) {
				((MjpegView) videoView).stop();
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Seek bar events from dimmer rows go to DimmerLevelController. The later events also pass
		// the row found from the seek bar's tagged ancestor.
		dimmerController.beginDrag();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser) {
		dimmerController.onSeekProgress(getRowItem(seekBar), seekBar, fromUser);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		dimmerController.endDragListItem(getRowItem(seekBar), seekBar);
	}

	@Override
	public final void onResult(DeviceActionRequest request, TaskResult result) {

		// pendingRequest is cleared first, so a detached fragment does not keep the finished task.
		// Results that arrive while the fragment is detached or hidden are then ignored.
		pendingRequest = null;
		if (getActivity() == null || !isVisible()) {
			return;
		}

		// A failed scene toggle shows a toast, and a status update is broadcast either way. Open
		// requests go to their dialog helper. Dimmer requests still tracked by dimmerController
		// get no broadcast here, and other requests, including the switch list, are broadcast
		// after being handled.
		if (request instanceof SceneToggleRequest) {
			if (result != TaskResult.Success) {
				Toast.makeText(getActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
			}
			app.sendBroadcast(new Intent("nl.daldevio.android.STATUS_UPDATED"));
		} else if (request instanceof LoxxOpenRequest ) {
			LoxxDialogs.handleOpenResult((LoxxOpenRequest) request, result, getActivity());
		} else if (!dimmerController.isDimRequestPending(request)) {
			if (isVisible() && request instanceof SceneSwitchListRequest) {
				onSwitchesLoaded((SceneSwitchListRequest) request, result);
			}
			app.sendBroadcast(new Intent("nl.daldevio.android.STATUS_UPDATED"));
		}
		if (this != null && getActivity() != null && isVisible()) {
			// Passing nulls to showProgress is assumed to clear the progress shown by
			// onDeviceClicked.
			showProgress(null, null);
		}
	}

	@Override
	protected final List<ListRow> show2() {
		return new ArrayList<ListRow>();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result that carries a dimmer value refreshes the list. Results without data or
		// without that extra are ignored.
		if (data != null && data.hasExtra(DimmerPopupActivity.EXTRA_DIMMER_RESULT_VALUE)) {
			updateList();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		//save devicelist
		ArrayList<DeviceReference> sliceList = new ArrayList<>();

		// Devices are stored as parcelable DeviceReference entries, which onActivityCreated turns
		// back into devices through DeviceReferenceHelper.
		for (DaldeVioDevice device : devices) {
			sliceList.add(new DeviceReference(device));
		}
		outState.putParcelableArrayList(deviceListKey, sliceList);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Adapter that titles the scene category with the scene string resource and leaves other
	 * categories to DeviceListAdapter.
	 */
	final class SceneListAdapter extends DeviceListAdapter {
		public SceneListAdapter(Context context, List<DaldeVioDevice> devices, DeviceListAdapter.RowFactory rowFactory) {
			super(context, devices, rowFactory);
		}

		@Override
		protected final String getCategoryTitle(DeviceCategory category) {
			if (category == DeviceCategory.Scene) {
				return getString(R.string.dev_scene);
			} else {
				return super.getCategoryTitle(category);
			}
		}
	}


}
