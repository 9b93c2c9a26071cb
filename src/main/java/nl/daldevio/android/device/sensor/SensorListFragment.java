/*
 * Lists awareness devices above a dashboard of sensor types, optionally narrowed to one sensor
 * subtype. The subtype comes from the fragment arguments and can later be replaced by the
 * dashboard's selection listener, which also refreshes the adapter. The adapter's filter reads
 * that subtype on each visibility check. While the fragment is resumed, a status broadcast
 * receiver redraws the dashboard; a task posted on resume registers it, and pause unregisters it.
 * A successful device removal also redraws the dashboard, and tapping an awareness row opens its
 * details in the details activity.
 */
package nl.daldevio.android.device.sensor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import java.io.Serializable;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.DeviceDetailsActivity;
import nl.daldevio.android.device.DeviceEditMode;
import nl.daldevio.android.device.DeviceHolder;
import nl.daldevio.android.device.DeviceListAdapter;
import nl.daldevio.android.device.DeviceListFragment;
import nl.daldevio.android.device.DeviceReference;
import nl.daldevio.android.list.rows.ListRow;
import nl.daldevio.library.device.Awareness;
import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.device.SubType;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.swtch.SwitchType;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.request.device.DeviceRemoveRequest;

public final class SensorListFragment extends DeviceListFragment {
	/**
	 * Set only by RegisterReceiverTask when it finds the fragment visible and attached; null until
	 * then.
	 */
	SensorStatusReceiver statusReceiver;
	private String tag = "SensorListFragment";

	@Override
	protected final DeviceListAdapter.RowFactory createFilter() {
		return new SensorDeviceFilter(this, this);
	}

	/**
	 * Current subtype filter, or null to show every awareness device; written from the arguments
	 * here and by SensorTypeSelectionListener.
	 */
	Object filterType = null;
	private LinearLayout dashboardLayout = null;

	AwarenessDashboard awarenessDashboard = null;

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		// Arguments must be set before this runs, or getArguments() is null; the value under this
		// key must be a SubType or absent, or the cast throws.
		Serializable filteredSensorType = getArguments().getSerializable("nl.daldevio.android.sensortype");
		filterType = (filteredSensorType!=null)?(SubType)filteredSensorType:null;
		Log.d(tag, "arguments: " + getArguments());
		Log.d(tag, "filteredSensorType: "+filterType);
		
		Log.d(tag, "Rendering dashboard.");
		dashboardLayout = (LinearLayout) getView().findViewById(R.id.dashboard_awareness);

		// The dashboard reports type selections back through the listener, which rewrites
		// filterType and refreshes the list.
		awarenessDashboard = new AwarenessDashboard(this, dashboardLayout, new SensorTypeSelectionListener(this));		
		awarenessDashboard.setSelected(filterType);
		
		super.onActivityCreated(savedInstanceState);
	}
	
	final class SensorStatusReceiver extends BroadcastReceiver
	{
	    @Override
	    public final void onReceive(Context context, Intent intent) 
	    {
	    	Log.d(tag, "getting broadcast action: "+intent.getAction());
	    	// Broadcasts that arrive while the fragment is hidden are ignored; the next
	    	// registration after resume redraws the dashboard anyway.
	    	if(isVisible()) awarenessDashboard.render();
	    }
	}
	@Override
	public final void onResume()
	{
		super.onResume();
		// The Handler is bound to the calling thread's looper, so after a 10 ms delay the task
		// runs there; it checks visibility and attachment again at that point.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new RegisterReceiverTask(this), 10);
	}
	
	@Override
	public final void onPause()
	{
		super.onPause();
		// Unregistering throws if the receiver was never registered, for example when the task
		// found the fragment hidden, so any exception here is ignored.
		try
		{
			getActivity().unregisterReceiver(statusReceiver);
		}
		catch(Exception e){}
	}
	
	@Override
	public final void onListItemClick(ListView parent, View v, int position, long id) {
		// Closes any open action mode before handling the tap.
		if (actionMode != null) {
			actionMode.finish();
		}


		ListRow item = (ListRow) adapter.getItem(position);
		if (item instanceof DeviceHolder){
			DaldeVioDevice device = ((DeviceHolder)item).getDevice();
			// Only awareness devices open a details screen; taps on other rows do nothing further.
			if(device instanceof Awareness)
			{
				// open sensor details
				getAdapter().setSelectedDevice(device);

				Fragment details = new SensorDetailsFragment();

				Bundle args = new Bundle();
				// Copies this list's arguments, including any sensor type filter, then adds the
				// device reference, view mode and the flag forcing the sensor details view.
				if(getArguments()!=null) args.putAll(getArguments());
				args.putParcelable("nl.daldevio.device", new DeviceReference(device));
				args.putSerializable("nl.daldevio.device.operation", DeviceEditMode.View);
				args.putSerializable(DeviceDetailsActivity.forceSensorDetailsKey, true);
				details.setArguments(args);

				DeviceHelper.openFragmentInActivity(this.getActivity(), details, DeviceDetailsActivity.class);
			}
		}


	}


	/**
	 * Row factory that decides which devices appear and builds a SensorListItem for each; its rows
	 * offer no switch or slider controls.
	 */
	private final class SensorDeviceFilter extends FilteredDeviceAdapter {

		public SensorDeviceFilter(View.OnClickListener listener, SeekBar.OnSeekBarChangeListener seekBarListener) {
			super(listener, seekBarListener);
		}

		@Override
		public final boolean isDeviceVisible(DaldeVioDevice device) {
			// Example: with filter Contact, devices of subtype Contact, Contact868 or Loxx are
			// shown; with filter Smoke, Smoke868 also matches. A null filter shows every awareness
			// device, and non-awareness devices are never shown.
			if (device instanceof Awareness){
				if(filterType != null) {
					Awareness awareness = ((Awareness)device);
					if(awareness.getSubType() == SwitchType.Loxx && filterType == Sensor.SensorType.Contact) {
						return true;
					} else if(awareness.getSubType() == Sensor.SensorType.Contact868 && filterType == Sensor.SensorType.Contact) {
						return true;
					} else if(awareness.getSubType() == Sensor.SensorType.Smoke868 && filterType == Sensor.SensorType.Smoke) {
						return true;
					} else if(awareness.getSubType() == filterType) {
						return true;
					} else {
						return false;
					}
				}
				return true;
			}
			return false;
		}

		@Override
		public final ListRow createRow(DaldeVioDevice device) {
			if (device instanceof Awareness){
				return new SensorListItem((Awareness)device);
			}
			// Non-awareness devices get no row; isDeviceVisible already excludes them.
			return null;
		}

		public final boolean hasSwitchControl() {
			return false;
		}

		public final boolean hasSliderControl() {
			return false;
		}
	}

	@Override
	public final void onResult(DeviceActionRequest request, TaskResult result) {
		super.onResult(request,result);
		// Only a successful removal redraws the dashboard; all other results get just the
		// superclass handling.
		if(request instanceof DeviceRemoveRequest && result == TaskResult.Success)
		{
			awarenessDashboard.render();
		}
	}



}
