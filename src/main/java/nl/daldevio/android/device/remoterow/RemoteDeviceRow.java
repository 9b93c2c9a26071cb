/*
 * List row for a Remote device, built on SensorListItem. createHolder takes the superclass holder,
 * sets the remote icon and looks up the colour button. bind puts the remote's name in the title.
 * Both store the latest holder in viewHolder. The row uses the row_led_switch layout, and
 * getPosition returns the remote icon's drawable resource id.
 */
package nl.daldevio.android.device.remoterow;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import nl.daldevio.android.R;
import nl.daldevio.android.device.sensor.SensorListItem;
import nl.daldevio.android.list.RowHolder;
import nl.daldevio.library.device.Remote;
import nl.daldevio.library.device.generic.DaldeVioDevice;

/**
 * The list row for a remote device
 *
 */
public final class RemoteDeviceRow extends SensorListItem {

	protected RowHolder viewHolder;
	
	protected Remote remote;
	/**
	 * This tag is used only for the constructor's debug log.
	 */
	protected String tag = "SmartLEDRow";

	public RemoteDeviceRow(Remote device) {
		super(device);
		this.remote = device;
		// Logs the device's toString for each row created.
		Log.d(tag, device.toString());
	}
	
	@Override
	public final RowHolder createHolder(View rootView) {
		final RowHolder holder = super.createHolder(rootView);
		// The superclass holder is reused, and this overrides its icon with the remote icon.
		holder.icon.setImageResource(R.drawable.ic_list_remote);
		holder.colorButton = (ImageView) rootView.findViewById(R.id.row_switch_button_color);
		viewHolder = holder;
		return holder;
	}

	@Override
	public final RowHolder bind(RowHolder holder) {
		holder = super.bind(holder);
		// The title is set after super.bind, so the remote's name replaces any title the
		// superclass wrote.
		holder.title.setText(remote.getName());

		viewHolder = holder;
		return holder;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.row_led_switch;
	}

	@Override
	public final String getTitle() {
		return remote.getName();
	}

	@Override
	public final DaldeVioDevice getDevice() {
		return remote;
	}

	@Override
	public final int getPosition() {
		// Returns a drawable resource id, the same one used for the row icon.
		return R.drawable.ic_list_remote;
	}
	
}
