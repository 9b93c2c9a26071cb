/*
 * Builds a strip of four device-type tiles, each with an icon, a label and a grey tint when no
 * paired device of that type exists. render() defers itself through RenderRunnable until the
 * fragment is visible, then rebuilds the strip from countByType(), which tallies the application's
 * device list. Tiles that have devices get an ItemClickListener, which updates selectedType
 * through setSelected(), re-renders and notifies the SelectionListener. Selection state therefore
 * lives here, and the list filter follows it.
 */
package nl.daldevio.android.device.dashboard;

import android.graphics.Color;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.sensor.SelectionListener;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.generic.DaldeVioDevice;

/**
 * Renders a horizontal list of device types along with their occurrence into
 * a LinearLayout.
 * 
 */
public final class AwarenessDashboard {
	private LinearLayout container = null;
	private Fragment fragment = null;
	/**
	 * Currently highlighted type, compared by reference; null means no tile is highlighted.
	 */
	Object selectedType = null;
	SelectionListener listener = null;

	/**
	 * Fixed tile order, and the only types that are counted and shown.
	 */
	private Object[] types = { DeviceType.Thermometer, DeviceType.WindMeter,
			DeviceType.RainMeter, DeviceType.UvMeter };

	public AwarenessDashboard(Fragment f, LinearLayout hostView,
			SelectionListener listen) {
		container = hostView;
		fragment = f;
		listener = listen;
	}

	public void render() {
		// While hidden but still attached to an activity, render reposts itself every 10 ms until
		// the fragment becomes visible; once detached, the retry chain stops.
		if (!fragment.isVisible()) {
			Log.d("AwarenessDash",
					"Would render dashboard, but screen is invisible. Activity = "
							+ fragment.getActivity());
			if (fragment.getActivity() != null) {
				// Retry after a short delay, the fragment may not be visible yet.
				new Handler().postDelayed(new RenderRunnable(this), 10);
			}
			return;
		}
		Log.d("AwarenessDash", "Rendering dashboard.");
		// Clearing first makes each call a full rebuild, so repeated renders never duplicate
		// tiles.
		container.removeAllViews();
		container.setVisibility(View.GONE);
		if (DaldeVioApplication.getInstance().getConnectionInfo() == null) {
			// Not even logged in.
		} else {
			Map<Object, Tally> typeCount = countByType();
			// Render each device type into the dashboard.
			if (typeCount != null) {
				for (Object type : types) {
					// Never null here, because countByType seeds every entry of types with a zero
					// tally.
					Tally current = typeCount.get(type);
					boolean selected = (selectedType == type);
					int count = current.count;
					LinearLayout item = (LinearLayout) fragment.getActivity()
							.getLayoutInflater()
							.inflate(R.layout.dashboard_awareness_item, null);
					// Each tile gets a quarter of the fragment's width, matching the four types.
					item.setLayoutParams(new ViewGroup.LayoutParams(fragment.getView()
							.getWidth() / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
					((ImageView) item.findViewById(R.id.item_icon))
							.setImageResource((type == DeviceType.Thermometer) ? R.drawable.ic_list_thermometer
									: (type == DeviceType.WindMeter) ? R.drawable.ic_list_windmeter
											: (type == DeviceType.RainMeter) ? R.drawable.ic_list_rainmeter
													: (type == DeviceType.UvMeter) ? R.drawable.ic_list_uvmeter
															: 0);
					TextView text = (TextView) item.findViewById(R.id.item_text);
					int sensorTitle = 0;
					switch ((DeviceType) type) {
					case Thermometer:
						sensorTitle = R.string.thermometers;
						break;
					case RainMeter:
						sensorTitle = R.string.rain;
						break;
					case WindMeter:
						sensorTitle = R.string.wind;
						break;
					case UvMeter:
						sensorTitle = R.string.uv;
						break;
					}
					text.setText(fragment.getActivity().getString(sensorTitle));
					// Empty types are tinted grey and get no click listener, so they cannot be
					// selected.
					if (count == 0) {
						((ImageView) item.findViewById(R.id.item_icon))
								.setColorFilter(0xFF888888);
					}
					// Only types that have devices can be selected
					if (count > 0) {
						item.setOnClickListener(new ItemClickListener(this, type));
					}
					// Highlight if selected
					if (selected) {
						item.setBackgroundColor(Color.parseColor("#11272727"));
					}
					container.addView(item);
					container.setVisibility(View.VISIBLE);
				}
			}
		}
		// Final visibility depends only on whether a device list exists, and it overrides the GONE
		// or VISIBLE set above.
		if (DaldeVioApplication.getInstance().getDevices() == null) {
			container.setVisibility(View.GONE);
		} else {
			container.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns null when the application has no device list, otherwise one tally per entry of
	 * types; devices of any other type are skipped. Example: two thermometers and one energy meter
	 * give Thermometer 2 and zero for wind, rain and UV.
	 */
	private Map<Object, Tally> countByType() {
		List<DaldeVioDevice> devices = DaldeVioApplication.getInstance()
				.getDevices();
		Map<Object, Tally> typeCount = null;
		if (devices != null) {
			typeCount = new HashMap<Object, Tally>();
			// Put all from the array to show even empty device types.
			for (Object type : types) {
				typeCount.put(type, new Tally());
			}
			// Count the actually paired devices.
			for (DaldeVioDevice currentDevice : devices) {
				Tally current = typeCount.get(currentDevice.getDeviceType());
				if (current != null) {
					current.count++;
				}
			}
		}
		return typeCount;
	}

	public void setSelected(Object selected) {
		selectedType = selected;
	}

	private final class Tally {
		int count;
	}
}
