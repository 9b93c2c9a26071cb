/*
 * Feeds the device list held in CloudState to a spinner. The list reference is taken once in the
 * constructor, and observers are not kept, so the spinner is never told of changes. getView draws
 * the closed spinner as a plain black title. getDropDownView draws each row with the name, a
 * connection status, and a checkmark on the device whose serial matches the current handshake.
 */
package nl.daldevio.android.cloud;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.library.cloud.CloudState;
import nl.daldevio.library.cloud.RemoteDaldeVio;
import nl.daldevio.library.io.HandshakeInformation;

public final class DaldeVioSpinnerAdapter implements SpinnerAdapter {

	private List<RemoteDaldeVio> wizards;
	private Activity activity;

	public DaldeVioSpinnerAdapter(Activity activity) {
		this.activity = activity;
       	this.wizards = CloudState.getInstance().getListOfHomeWizards();
	}

	@Override
	public final void registerDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public final void unregisterDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public final int getCount() {
		return wizards.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.getWizard(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every item has id 0, so entries are identified by position; getWizard returns the device
		// at a position.
		return 0;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}
	
	public final RemoteDaldeVio getWizard(int position) {
		return wizards.get(position);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on each call; convertView is not reused.
		RemoteDaldeVio nextDaldeVio = wizards.get(position);

		ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_bar_spinner_title_item, parent, false);

		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(nextDaldeVio.getName());
		
		// A fixed size of 18 (scaled pixels by default) and black text override the layout's title
		// style.
		title.setTextSize(18);
		int color = view.getContext().getResources().getColor(R.color.black);
		title.setTextColor(color);

		return view;
	}

	@Override
	public final int getItemViewType(int position) {
		return 0;
	}

	@Override
	public final int getViewTypeCount() {
		return 1;
	}

	@Override
	public final boolean isEmpty() {
		return getCount() == 0;
	}

	@Override
	public final View getDropDownView(int position, View convertView, ViewGroup parent) {
		RemoteDaldeVio nextDaldeVio = wizards.get(position);

		RelativeLayout view = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.action_bar_spinner_item, null);

		TextView title = (TextView) view.findViewById(R.id.title);
		// Reachable devices, local or online, get black titles; offline ones keep the layout's
		// colour.
		if (nextDaldeVio.isOnline() || nextDaldeVio.isLocal()) {
			title.setTextColor(Color.parseColor("#000000"));
		}
		title.setText(nextDaldeVio.getName());

		TextView subTitle = (TextView) view.findViewById(R.id.subtitle);
		// The status defaults to offline, and local wins over online when both hold.
		int connectionString = R.string.offline;

		if (nextDaldeVio.isLocal()) {
			connectionString = R.string.local;
		} else if (nextDaldeVio.isOnline()) {
			connectionString = R.string.online;
		}
		
		HandshakeInformation handshake = DaldeVioApplication.getInstance().getHandshakeInformation();
		// Without a handshake no row is checked; otherwise only the row whose serial equals the
		// handshake serial shows the checkmark.
		if(handshake != null) {
			if(nextDaldeVio.getSerial().equals(handshake.getSerial())) {
				ImageView img = (ImageView) view.findViewById(R.id.checkmark);
				img.setVisibility(View.VISIBLE);
			}
		}

		subTitle.setText(activity.getString(connectionString));
		// Posted to run later on the view's thread, where it lets the title wrap onto more lines.
		title.post(new SingleLineRunnable(this, title));

		return view;
	}
}
