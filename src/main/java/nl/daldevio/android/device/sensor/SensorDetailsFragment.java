/*
 * Shows a sensor's history as a list grouped by date, with status rows first for some sensor
 * types, and lets the user load, view and remove camera snapshots tied to log entries.
 * onActivityCreated starts a log request. onResult receives that result and every other device
 * action result, stores the entries and rebuilds the rows through show2 into the list adapter.
 * Clicking a row either loads its snapshot in a background task, which tracks a state per sid in
 * two maps and rebuilds the rows before and after loading, or opens a viewer activity once the
 * snapshot is loaded. Removal goes through a confirmation dialog and a remove request, after which
 * matching entries lose their sid; smoke sensors also get a menu item that runs a detector test
 * and then reloads the log.
 */
package nl.daldevio.android.device.sensor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.actionmode.ActionModeCallback;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.android.api.devices.action.DeviceActionTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.AbstractDeviceDetailsFragment;
import nl.daldevio.android.graph.plot.BaseGraphFragment;
import nl.daldevio.android.list.rows.DrawableTextRow;
import nl.daldevio.android.list.rows.EventSourceRow;
import nl.daldevio.android.list.rows.ImageDetailRow;
import nl.daldevio.android.list.rows.ListRow;
import nl.daldevio.android.list.rows.TitleRow;
import nl.daldevio.android.util.SubTextFormatter;
import nl.daldevio.library.device.Awareness;
import nl.daldevio.library.device.Loxx;
import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.device.SensorLogEntry;
import nl.daldevio.library.device.loxx.LoxxSensorLogEntry;
import nl.daldevio.library.device.sensor.EventSource;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.request.device.sensor.SensorLogRequest;
import nl.daldevio.library.io.request.device.sensor.SensorSnapshotGetRequest;
import nl.daldevio.library.io.request.device.sensor.SensorSnapshotRemoveRequest;
import nl.daldevio.library.io.request.device.sensor.smoke.SmokeDetectorTestRequest;

import org.joda.time.DateMidnight;
import org.joda.time.base.AbstractDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class SensorDetailsFragment extends AbstractDeviceDetailsFragment implements
		ActionModeCallback.ContextActionListener, DeviceActionListener {
	private LinearLayout emptyView;
	private FrameLayout listContainer;
	private LinearLayout progressContainer;
	public ListView listView;
	/**
	 * onCreateView sets this to true, so the first setListShown(false) in onActivityCreated is not
	 * skipped by the early return in animateListShown.
	 */
	boolean listShown;
	/**
	 * Snapshot load states kept in snapshotStatuses: 0 failed, 1 loaded, 2 loading, all assigned
	 * in the constructor.
	 */
	private final int statusFailed;
	private final int statusLoaded;
	private final int statusLoading;
	private AlertDialog dialog;
	/**
	 * Package-private so RemoveSnapshotClickListener can create and show it; onResult dismisses it
	 * when the removal result arrives.
	 */
	ProgressDialog progressDialog2;
	/**
	 * Bitmaps keyed by sid. A failed load stores null under its sid, so SnapshotLoader fetches
	 * again on the next click.
	 */
	private HashMap<Integer, Bitmap> snapshots;
	/**
	 * Load state per sid; show2 reads it only for the currently selected sid.
	 */
	private HashMap<Integer, Integer> snapshotStatuses;
	DaldeVioApplication app;
	/**
	 * Holds the last task started for the log, and also the removal task started from the action
	 * mode.
	 */
	private DeviceActionTask logLoader;
	/**
	 * Package-private so SmokeTestClickListener can store the task it starts, which onDetach then
	 * unhooks.
	 */
	DeviceActionTask smokeTestLoader;
	private List<SensorLogEntry> logEntries;
	private String logTag;

	/**
	 * Set in onCreateView from getDevice(); several branches also cast it to Sensor or Loxx.
	 */
	Awareness sensor;

	/**
	 * Sid of the last row clicked for snapshot loading; -1 means none. Only that entry's row shows
	 * the loading or failed state.
	 */
	private int selectedSid;

	/**
	 * Date buckets for log entries, from newest to oldest. show2 adds a title row whenever the
	 * bucket changes and uses 0 for entries dated after today.
	 */
	public static final class DateGroup {
		public static final int TODAY = 1;
		public static final int YESTERDAY = 2;
		public static final int THIS_WEEK = 3;
		public static final int LAST_WEEK = 4;
		public static final int EARLIER = 5;

		@SuppressWarnings("hiding")
		private static final int[] values = {
				DateGroup.TODAY, DateGroup.YESTERDAY, DateGroup.THIS_WEEK, DateGroup.LAST_WEEK, DateGroup.EARLIER };

		/**
		 * Returns a copy, so callers cannot change the shared array.
		 */
		public static int[] values() {
			return values.clone();
		}

		protected DateGroup() {
		}
	}

	public SensorDetailsFragment() {
		statusFailed = 0;
		statusLoaded = 1;
		statusLoading = 2;
		app = DaldeVioApplication.getInstance();
		logLoader = null;
		smokeTestLoader = null;
		logEntries = null;
		logTag = "SensorDetails";
		selectedSid = -1;

	}

	/**
	 * Swaps visibility between the progress and list containers, returning early when the state
	 * already matches so repeated calls don't restart the fades. The hidden list becomes INVISIBLE
	 * rather than GONE, so it keeps its layout space.
	 */
	private void animateListShown(final boolean shown, final boolean animate) {
		if (listShown == shown) {
			return;
		}
		listShown = shown;
		if (shown) {
			if (animate) {
				progressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
				listContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
			}
			progressContainer.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
		} else {
			if (animate) {
				progressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
				listContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
			}
			progressContainer.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Control whether the list is being displayed. You can make it not
	 * displayed if you are waiting for the initial data to show in it. During
	 * this time an indeterminant progress indicator will be shown instead.
	 * 
	 * @param shown
	 *            If true, the list view is shown; if false, the progress
	 *            indicator. The initial value is true.
	 */
	@Override
	public final void setListShown(final boolean shown) {
		animateListShown(shown, true);
	}

	/**
	 * Like {@link #setListShown(boolean)}, but no animation is used when
	 * transitioning from the previous state.
	 */
	@Override
	public final void setListShownNoAnimation(final boolean shown) {
		animateListShown(shown, false);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		// The cast requires that the device given to this fragment is an Awareness; any other type
		// throws ClassCastException here.
		sensor = (Awareness) getDevice();

		final View rootView = inflater.inflate(R.layout.list_content, container, false);
		emptyView = (LinearLayout) rootView.findViewById(android.R.id.empty);
		listView = (ListView) rootView.findViewById(android.R.id.list);

		listContainer = (FrameLayout) rootView.findViewById(R.id.listContainer);
		progressContainer = (LinearLayout) rootView.findViewById(R.id.progressContainer);

		listShown = true;

		return rootView;
	}

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Both maps are created here, before the log task runs, because show2 and SnapshotLoader
		// read them.
		snapshots = new HashMap<Integer, Bitmap>();
		snapshotStatuses = new HashMap<Integer, Integer>();

		setHasOptionsMenu(true);
		// The progress indicator stays up until onResult receives the log.
		setListShown(false);
		logLoader = null;
		if (logLoader == null) {
			logLoader = new DeviceActionTask(this, new SensorLogRequest(app.getConnectionInfo(), sensor));
			logLoader.execute();
		} else {
			logLoader.setListener(this);
		}

	}

	@Override
	public final void onDetach() {
		super.onDetach();
		// Unhooks this fragment from both tasks, which may still be running after detach.
		if (logLoader != null) {
			logLoader.setListener(null);
		}
		if (smokeTestLoader != null) {
			smokeTestLoader.setListener(null);
		}
	}

	@Override
	public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Only smoke sensors get the test menu item, so menu_test can be chosen only for them.
		if (sensor.getSubType() == Sensor.SensorType.Smoke) {
			inflater.inflate(R.menu.smoke_menu, menu);
		}
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_test:
			final AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
			b.setCancelable(true);
			b.setTitle(R.string.test_alarm);
			b.setMessage(R.string.your_detector_beep_test);
			b.setPositiveButton(R.string.test_alarm, new SmokeTestClickListener(this));
			b.setNegativeButton(getString(R.string.dialog_cancel), new CancelClickListener(this));
			dialog = b.create();
			dialog.show();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}

	@Override
	public final void onListItemClick(final ListView l, final View v, final int position, final long id) {
		// On an ImageDetailRow, getIconRes holds the entry's sid, because show2 passes the sid in
		// that constructor position.
		final ListRow listRow = (ListRow) getListAdapter().getItem(position);
		if (listRow instanceof ImageDetailRow) {
			final ImageDetailRow imageDetailRow = (ImageDetailRow) listRow;
			Log.d(logTag, "clicked on row " + position + " with sid " + imageDetailRow.getIconRes());
			if (imageDetailRow.hasIcon()) {
				if (imageDetailRow.isImageVisible()) {
					final int sid = imageDetailRow.getIconRes();
					try {
						// The bitmap is written at JPEG quality 100 to a private file named
						// snapshot.jpg, replacing any earlier one. The intent carries only the
						// fragment's arguments plus the sid, and request code 1 is matched in
						// onActivityResult.
						final FileOutputStream fos = getActivity().openFileOutput("snapshot.jpg", Context.MODE_PRIVATE);
						snapshots.get(sid).compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.close();

						final Intent intent = new Intent(getActivity(), SnapshotViewActivity.class);
						final Bundle args = new Bundle();
						args.putAll(getArguments());
						args.putInt("sid", sid);
						intent.putExtras(args);
						this.startActivityForResult(intent, 1);
					} catch (final Throwable t) {
						Log.e(logTag, "Failed to show snapshot: " + t.getMessage(), t);
						Toast.makeText(getActivity(), R.string.failed_to_show_snapshot, Toast.LENGTH_SHORT).show();
					}
				} else {
					// Storing the sid makes show2 render this entry with its loading or failed
					// state while SnapshotLoader runs.
					selectedSid = imageDetailRow.getIconRes();
					final SnapshotLoader sl = new SnapshotLoader();
					sl.sid = selectedSid;
					sl.execute();
				}
			}
		}
	}

	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the viewer started in onListItemClick. When it returns result code 42,
		// a removal confirmation opens, and its positive button receives the returned intent so it
		// can read the sid.
		if (requestCode == 1 && resultCode == 42) {
			final AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
			b.setTitle(getString(R.string.remove_snapshot));

			b.setMessage(String.format(getString(R.string.are_you_sure_remove_snapshot_for_sensor),
					sensor.getName()));
			b.setCancelable(true);
			b.setNegativeButton(getString(R.string.dialog_cancel), new RemoveCancelClickListener(this));
			b.setPositiveButton(getString(R.string.dialog_remove), new RemoveSnapshotClickListener(this, data));
			dialog = b.create();
			dialog.show();
		}
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected final List<ListRow> show2() {
		// Returns an empty list until the log has arrived. Leakage, 868 smoke and 868 contact
		// sensors first get a title row, a last-seen row and a battery row, each cast to Sensor.
		final List<ListRow> rows = new ArrayList<ListRow>();

		if (logEntries == null) {
			return rows;
		}
		final boolean hasCamera = sensor instanceof Sensor && ((Sensor) sensor).hasCamera();
		Log.d(logTag, "subtype = " + sensor);
		if (sensor.getSubType() == Sensor.SensorType.Leakage || sensor.getSubType() == Sensor.SensorType.Smoke868
				|| sensor.getSubType() == Sensor.SensorType.Contact868) {
			rows.add(new TitleRow(R.string.leakage_device_details));
			final DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");
			// A null last-seen value shows the no-signal text instead of a formatted "yyyy-MM-dd
			// HH:mm" time.
			if (((Sensor) sensor).getLastSeen() != null) {
				final String title = getString(R.string.last_seen_update);
				final String subtext = formatDateTimeString(formatter, ((Sensor) sensor).getLastSeen());
				rows.add(new DrawableTextRow(R.drawable.ic_action_clock, title, subtext));
			} else {
				final String title = getString(R.string.last_seen_update);
				final String subtext = getString(R.string.no_signal);
				rows.add(new DrawableTextRow(R.drawable.ic_action_clock, title, subtext));
			}

		// isLowBattery yields a Boolean here: null gives the unknown-battery icon, so the null
		// check must come before the value is unboxed.
		if (((Sensor) sensor).isLowBattery() != null) {
			if (((Sensor) sensor).isLowBattery()) {
				final String title = getString(R.string.battery_level);
				final String subtext = getString(R.string.low_battery);
				rows.add(new DrawableTextRow(R.drawable.ic_battery_low, title, subtext));
			} else {
				final String title = getString(R.string.battery_level);
				final String subtext = getString(R.string.battery_ok);
				rows.add(new DrawableTextRow(R.drawable.ic_battery_ok, title, subtext));
			}
		} else {
			final String title = getString(R.string.battery_level);
			final String subtext = getString(R.string.no_signal);
			rows.add(new DrawableTextRow(R.drawable.ic_battery_unkown, title, subtext));
		}


		}
		// Starts at 0, so the first entry that is not skipped always gets a title row. After that
		// a title is added each time an entry's group differs from the previous one's, so entries
		// out of date order would repeat a group title.
		int previousGroup = 0;
		for (final SensorLogEntry entry : logEntries) {
			int group = DateGroup.EARLIER;
			final Date logTimestamp = entry.getTimestamp();
			final DateMidnight date = new DateMidnight(logTimestamp);

			final DateMidnight today = new DateMidnight();

			// group 0: entries dated after now are skipped
			if (today.isBefore(date)) {
				group = 0;
			} else if (date.isEqual(today)) {
				group = DateGroup.TODAY;
			} else if (date.isEqual(today.minusDays(1))) {
				group = DateGroup.YESTERDAY;
			} else if (date.isEqual(today.dayOfWeek().withMinimumValue()) || date.isAfter(today.dayOfWeek().withMinimumValue())) {
				group = DateGroup.THIS_WEEK;
			} else if (date.isEqual(today.dayOfWeek().withMinimumValue().minusWeeks(1)) || date.isAfter(today.dayOfWeek().withMinimumValue().minusWeeks(1))) {
				group = DateGroup.LAST_WEEK;
			} else {
				group = DateGroup.EARLIER;
			}
			if (group != 0) {
				if (group != previousGroup) {
					String titleText = "";
					switch (group) {
					case DateGroup.TODAY:
						titleText = getActivity().getString(R.string.today);
						break;
					case DateGroup.YESTERDAY:
						titleText = getActivity().getString(R.string.yesterday);
						break;
					case DateGroup.THIS_WEEK:
						titleText = getActivity().getString(R.string.this_week);
						break;
					case DateGroup.LAST_WEEK:
						titleText = getActivity().getString(R.string.last_week);
						break;
					case DateGroup.EARLIER:
						titleText = getActivity().getString(R.string.earlier);
						break;
					default:
						break;
					}
					rows.add(new TitleRow(titleText));
					previousGroup = group;
				}
				String dateText = "";

				// TODAY and YESTERDAY share one date pattern; each pattern comes from a string
				// resource.
				switch (group) {
				case DateGroup.TODAY:
				case DateGroup.YESTERDAY:
					dateText = formatDate(logTimestamp, R.string.log_date_today);
					break;
				case DateGroup.THIS_WEEK:
					dateText = formatDate(logTimestamp, R.string.log_date_this_week);
					break;
				case DateGroup.LAST_WEEK:
					dateText = formatDate(logTimestamp, R.string.log_date_last_week);
					break;
				case DateGroup.EARLIER:
					dateText = formatDate(logTimestamp, R.string.log_date_earlier);
					break;
				default:
					break;
				}
				final CharSequence subText;
				// Loxx entries get their own log description. Other sensors describe the state:
				// the active state is formatted as titled text, and any other state is wrapped in
				// && markers for SubTextFormatter.
				if (sensor instanceof Loxx) {
					subText = SensorListItem.describeLogEntry((LoxxSensorLogEntry)entry);
				} else {
					final String description = SensorListItem.describeState(sensor.getSubType(), entry.getState());
					if (entry.getState() == Sensor.State.Active) {
						subText = SubTextFormatter.formatTitled(description, "");
					} else {
						subText = SubTextFormatter.format((CharSequence) ("&&" + description + "&&"));

					}
				}

				if (entry.getSid() == selectedSid && selectedSid != -1) {
					// selected in this session, so show its snapshot loading state
					final int sid = entry.getSid();
					final Bitmap bitmap = snapshots.get(entry.getSid());
					final ImageDetailRow detailRow = new ImageDetailRow(dateText, subText, sid, bitmap);

					Log.d(logTag, "creating row for sid: " + selectedSid + " with status: "
							+ snapshotStatuses.get(selectedSid));
					// The map returns an Integer, which is unboxed here.
					// SnapshotLoader.onPreExecute stores a status right after selectedSid is set
					// and before it rebuilds the rows, so a value is present.
					if (snapshotStatuses.get(selectedSid) == statusLoading) {
						detailRow.setProgressVisible(true);
					} else {
						detailRow.setProgressVisible(false);
						if (snapshotStatuses.get(selectedSid) == statusFailed) {
							detailRow.setStatusText(getString(R.string.failed_to_show_snapshot));
						}
					}

					rows.add(detailRow);
				} else {
					// Rows not selected carry no bitmap: Loxx entries get an EventSourceRow with
					// the entry's event source, and other entries get an ImageDetailRow with a
					// null bitmap.
					if (sensor instanceof Loxx) {
						final int sid = entry.getSid();
						final EventSource event = ((LoxxSensorLogEntry)entry).getSource();
						rows.add(new EventSourceRow(dateText, subText, sid, event));
					} else {
					final int sid = entry.getSid();
					rows.add(new ImageDetailRow(dateText, subText, sid, null));
					}
				}
			}
		}
		return rows;
	}

	/**
	 * Sets the sid to -1 on each log entry that carries the given sid, reading a copy by index and
	 * writing to the same index in logEntries. Rebuilt rows then no longer link to the removed
	 * snapshot, and -1 never matches the selected-row check in show2.
	 */
	private void clearEntriesForSid(final int sid) {
		final List<SensorLogEntry> list = new ArrayList<SensorLogEntry>(logEntries);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSid() == sid) {
				this.logEntries.get(i).setSid(-1);
			}
		}
	}

	/**
	 * Builds a new SimpleDateFormat in the default locale on each call, from the pattern held in
	 * the given string resource.
	 */
	private String formatDate(final Date date, final int format) {
		final SimpleDateFormat dateFormatter = new SimpleDateFormat(getString(format));

		return dateFormatter.format(date);
	}

	/**
	 * With no formatter, falls back to the timestamp's toString.
	 */
	private String formatDateTimeString(final DateTimeFormatter formatter, final AbstractDateTime timeStamp) {
		if (formatter == null) {
			return timeStamp.toString();
		}
		return formatter.print(timeStamp);
	}

	@Override
	public final void onResult(final DeviceActionRequest request,
			final TaskResult result) {

		// Every task started with this fragment as listener reports here. A result that arrives
		// while the fragment is not visible is dropped without changing any state or rows.
		if (!isVisible()) {
			Log.d(logTag,
					"Ignoring " + request.getClass().getSimpleName() + " response as we're not visible.");
			return;
		}



		if (request instanceof SensorSnapshotRemoveRequest) {
			if (progressDialog2 != null) {
			progressDialog2.dismiss();
			}
			if (result == TaskResult.Success) {
				Toast.makeText(getActivity(), getString(R.string.successfully_removed_snapshot), Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(getActivity(), getString(R.string.failed_to_remove_snapshot), Toast.LENGTH_SHORT)
						.show();
			}

			// The entries for the sid are unlinked and the rows rebuilt whether or not the removal
			// succeeded.
			final int sid = ((SensorSnapshotRemoveRequest) request).getSid();
			clearEntriesForSid(sid);

			final DetailsListAdapter adapter = (DetailsListAdapter) getListAdapter();
			adapter.setListRows(show2());
			adapter.notifyDataSetChanged();
		} else if (request instanceof SmokeDetectorTestRequest) {
			// After a smoke test, the log is fetched again with the progress indicator shown; that
			// result comes back through the last branch.
			setListShown(false);
			logLoader = new DeviceActionTask(this, new SensorLogRequest(app.getConnectionInfo(), sensor));
			logLoader.execute();
		} else {
			if (result == TaskResult.Success) { // Load log events
				// Any request that is neither a removal nor a smoke test is cast to
				// SensorLogRequest here.
				logEntries = ((SensorLogRequest) request).getEntries();
				final DetailsListAdapter adapter = (DetailsListAdapter) getListAdapter();
				adapter.setListRows(show2());
				adapter.notifyDataSetChanged();
				// An empty log inflates the empty_devices layout into emptyView and sets the
				// no-history message.
				if (adapter.getCount() == 0) {
					final LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
					final View v = mInflater.inflate(R.layout.empty_devices, null, false);
					emptyView.addView(v);
					final TextView textView = (TextView) emptyView.findViewById(R.id.empty_message);
					textView.setText(R.string.no_history_available);
				}
				setListShown(true);
			} else { // Failed to load log events
				Toast.makeText(getActivity(), getString(R.string.failed_load_sensor_log), Toast.LENGTH_SHORT).show();
				setListShown(true);
			}
		}
	}

	@Override
	public final boolean onContextActionClicked(final ActionModeCallback.ActionType actionType, final Object arg,
			final Preference preference) {
		// For Delete, arg is the sid as an Integer. A removal request starts, the cached bitmap is
		// dropped and the rows are rebuilt at once; onResult unlinks the entries when the request
		// completes. The method returns false for every action type.
		if (actionType == ActionModeCallback.ActionType.Delete) {
			final int sid = (Integer) arg;
			logLoader = new DeviceActionTask(this,
					new SensorSnapshotRemoveRequest(DaldeVioApplication.getInstance().getConnectionInfo(),
							(Awareness) getDevice(), sid));

			logLoader.execute();

			snapshots.remove(sid);

			final DetailsListAdapter adapter = (DetailsListAdapter) getListAdapter();
			adapter.setListRows(show2());
			adapter.notifyDataSetChanged();
		}
		return false;
	}

	/**
	 * This screen has no graph: this method returns null and hasGraph returns false.
	 */
	@Override
	protected final BaseGraphFragment createGraphFragment() {
		return null;
	}

	protected final boolean hasGraph() {
		return false;
	}



	/**
	 * Loads one snapshot bitmap off the main thread; the caller sets sid before execute.
	 * onPreExecute marks the sid as loading and rebuilds the rows. doInBackground returns the
	 * cached bitmap or fetches it, and onPostExecute caches the result and records loaded or
	 * failed.
	 */
	private final class SnapshotLoader extends AsyncTask<Object, Object, Bitmap> {
		private int sid = -1;

		@Override
		protected void onPreExecute() {
			Log.d("SnapshotLoader", "setting status loading for sid : " + sid);
			snapshotStatuses.put(sid, statusLoading);

			final DetailsListAdapter adapter = (DetailsListAdapter) getListAdapter();
			adapter.setListRows(show2());
			adapter.notifyDataSetChanged();
			super.onPreExecute();
		}

		/**
		 * Runs on the background thread and reads the snapshots map there. An IOException yields
		 * null, which onPostExecute records as failed.
		 */
		private Bitmap values() {
			final ConnectionInfo info = app.getConnectionInfo();
			try {
				if (snapshots.get(sid) == null) {
					final SensorSnapshotGetRequest getSnapShotRequest = new SensorSnapshotGetRequest(info,
							(Awareness) getDevice(), sid);
					getSnapShotRequest.execute();
					return getSnapShotRequest.getImage();
				} else {
					return snapshots.get(sid);
				}
			} catch (final IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected Bitmap doInBackground(final Object... params) {
			return values();
		}

		@Override
		protected void onPostExecute(final Bitmap result) {
			try {
				// The result is cached even when null, and a null is then retried on the next
				// click. Any exception while storing the result or redrawing the rows is only
				// logged.
				snapshots.put(sid, result);
				if (result != null) {
					snapshotStatuses.put(sid, statusLoaded);
				} else {
					snapshotStatuses.put(sid, statusFailed);
				}
				
				final DetailsListAdapter adapter = (DetailsListAdapter) getListAdapter();
				adapter.setListRows(show2());
				adapter.notifyDataSetChanged();
			} catch (final Throwable e) {
				Log.e("SnapshotLoader", "Failed to handle result: " + result);
			}
		}

	}

}
