/*
 * Builds a row of sensor summary tiles in a container, one per sensor type, each showing how many
 * devices of that type exist and how many are active. render clears the container, asks
 * countByType to tally the application's device list, then calls addItem for each type, placing
 * types that have devices before empty ones. A tap on a tile goes through ItemClickListener, which
 * updates selected, re-renders to move the highlight and notifies the SelectionListener. While the
 * fragment is not visible, render reschedules itself through RenderTask.
 */
package nl.daldevio.android.device.sensor;

import android.graphics.Color;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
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
import nl.daldevio.library.device.Awareness;
import nl.daldevio.library.device.Sensor.SensorType;
import nl.daldevio.library.device.Sensor.State;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.swtch.SwitchType;

public final class AwarenessDashboard {
	/**
	 * Type whose tile is highlighted, compared by identity; null means none. ItemClickListener
	 * reads and writes it directly.
	 */
	Object selected = null;
	SelectionListener listener = null;

	private LinearLayout container = null;
	private Fragment fragment = null;

	/**
	 * Fixed tile order within each group, and the keys that countByType pre-fills.
	 */
	private Object[] sensorTypes = new Object[] {
			SensorType.Doorbell,
			SensorType.Motion,
			SensorType.Contact,
			SensorType.Smoke,
			SensorType.LightIntensity,
			SensorType.Leakage
	};

	/**
	 * Per-type tally; activeCount never exceeds count, since it is only raised after count is.
	 */
	private final class SensorCounts {
		int activeCount;
		int count;
	}

	public AwarenessDashboard(Fragment fragment, LinearLayout container, SelectionListener listener) {
		this.container = container;
		this.fragment = fragment;
		this.listener = listener;
	}

	public final void render() {
		// A hidden fragment gets no tiles; instead the render is retried every 10 ms while the
		// fragment still has an activity, and the retries stop once it has none.
		if (!fragment.isVisible()) {
			Log.d("AwarenessDash", "Would render dashboard, but screen is invisible. Activity = " + fragment.getActivity());
			if (fragment.getActivity() != null) {
				new Handler().postDelayed(new RenderTask(this), 10);
			}

			return;
		}

		Log.d("AwarenessDash", "Rendering dashboard.");

		// Start empty and hidden, so a skipped or null tally leaves no stale tiles on screen.
		container.removeAllViews();
		container.setVisibility(View.GONE);

		if (DaldeVioApplication.getInstance().getConnectionInfo() == null) {}
		else {

			Map<Object, SensorCounts> counts = countByType();
			if (counts != null) {

				// Types that have devices come first, the empty ones after them
				for (Object sensorType : sensorTypes) {
					// Never null, because countByType adds an entry for every member of
					// sensorTypes.
					SensorCounts c = counts.get(sensorType);
					if (c.count > 0) {
						addItem(sensorType, c.activeCount, c.count, selected == sensorType);
					}
				}

				for (Object sensorType : sensorTypes) {
					SensorCounts c = counts.get(sensorType);
					if (c.count <= 0) {
						addItem(sensorType, c.activeCount, c.count, selected == sensorType);
					}
				}

			}
		}

		// Final visibility depends only on whether a device list exists, overriding the VISIBLE
		// set by addItem.
		if (DaldeVioApplication.getInstance().getDevices() == null) {
			container.setVisibility(View.GONE);
		} else {
			container.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Inflates one tile, picks the active or inactive icon and the label text from activeCount,
	 * and appends the tile to the container.
	 */
	private void addItem(Object sensorType, int activeCount, int count, boolean isSelected) {
		LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
		LinearLayout v = (LinearLayout) inflater.inflate(R.layout.dashboard_awareness_item, null);

		// Each tile is a quarter of the fragment view's width, so a 1080 px view gives 270 px
		// tiles.
		v.setLayoutParams(new ViewGroup.LayoutParams(fragment.getView().getWidth() / 4, ViewGroup.LayoutParams.WRAP_CONTENT));

		((ImageView) v.findViewById(R.id.item_icon)).setImageResource(
				sensorType == SensorType.Motion ?
					(activeCount > 0 ? R.drawable.ic_motion_active :
				                               R.drawable.ic_motion_inactive)
			:  (sensorType == SensorType.Contact || sensorType == SensorType.Contact868) ?
			       (activeCount > 0 ? R.drawable.ic_contact_active :
			                              R.drawable.ic_contact_inactive)
			:  (sensorType == SensorType.Doorbell) ?
			       (activeCount > 0 ? R.drawable.ic_doorbell_active :
			                              R.drawable.ic_doorbell_inactive)
			:  (sensorType == SensorType.Smoke) ?
			       (activeCount > 0 ? R.drawable.ic_smoke_active :
			                              R.drawable.ic_smoke_inactive )
			:  (sensorType == SensorType.LightIntensity) ?
			       (activeCount > 0 ? R.drawable.ic_light_active :
			                              R.drawable.ic_light_inactive)
			:  (sensorType == SwitchType.Loxx) ?
			       (activeCount > 0 ? R.drawable.ic_list_loxx :
			                              R.drawable.ic_loxx_inactive)
			:  (sensorType == SensorType.Leakage) ?
			       (activeCount > 0 ? R.drawable.ic_leakage_active :
                    R.drawable.ic_leakage_inactive) : 0);

		String label = "";

		// Each label formats activeCount and count into its string resource and then uppercases
		// the result.
		if        (sensorType == SensorType.Motion) {
			label = fragment.getActivity().getString(R.string.dashboard_aw_motion, activeCount, count).toUpperCase();
		} else if (sensorType == SensorType.Contact || sensorType == SensorType.Contact868) {
			label = fragment.getActivity().getString(R.string.dashboard_aw_contact, activeCount, count).toUpperCase();
		} else if (sensorType == SensorType.Doorbell) {
			label = fragment.getActivity().getString(R.string.dashboard_aw_doorbell, activeCount, count).toUpperCase();
		} else if (sensorType == SensorType.Smoke || sensorType == SensorType.Smoke868) {
			label = fragment.getActivity().getString(R.string.dashboard_aw_smoke, activeCount, count).toUpperCase();
		} else if (sensorType == SensorType.LightIntensity) {
			label = fragment.getActivity().getString(R.string.dashboard_aw_light, activeCount, count).toUpperCase();
		} else if (sensorType == SensorType.Leakage) {
			label = fragment.getActivity().getString(R.string.dashboard_aw_leakage, activeCount, count).toUpperCase();
		} else if (sensorType == SwitchType.Loxx) {
			// Loxx locks share the contact label
			label = fragment.getActivity().getString(R.string.dashboard_aw_contact, activeCount, count).toUpperCase();
		}

		((TextView) v.findViewById(R.id.item_text)).setText(label);

		// Black text marks a tile with at least one active sensor.
		if (activeCount > 0) {
			((TextView) v.findViewById(R.id.item_text)).setTextColor(Color.BLACK);
		}

		// Only tiles that have devices respond to taps, so empty types can't be selected.
		if (count > 0) {
			v.setOnClickListener(new ItemClickListener(this, sensorType));
		}

		if (isSelected) {
			// Faint translucent gray highlight; an alpha of 0x11 is about 7% opacity.
			v.setBackgroundColor(Color.parseColor("#11272727"));
		}

		container.addView(v);
		container.setVisibility(View.VISIBLE);

	}

	/**
	 * Returns null when the application has no device list, and render then adds no tiles;
	 * otherwise returns a map with a zeroed entry for each displayed type.
	 */
	private Map<Object, SensorCounts> countByType() {
		Map<Object, SensorCounts> counts = null;

		List<DaldeVioDevice> devices = DaldeVioApplication.getInstance().getDevices();
		if (devices != null) {
			counts = new HashMap<Object, SensorCounts>();

			for (Object sensorType : sensorTypes) {
				counts.put(sensorType, new SensorCounts());
			}

			for (DaldeVioDevice device : devices) {
				// Only Awareness devices with a subtype are counted.
				if (device instanceof Awareness) {
					Awareness sensor = (Awareness) device;
					if (sensor.getSubType() != null) {
						SensorCounts c = counts.get(sensor.getSubType());

						// Loxx and 868 variants are counted under their base type
						if (sensor.getSubType() == SwitchType.Loxx) {
							c = counts.get(SensorType.Contact);
						} else if (sensor.getSubType() == SensorType.Contact868) {
							c = counts.get(SensorType.Contact);
						} else if (sensor.getSubType() == SensorType.Smoke868) {
							c = counts.get(SensorType.Smoke);
						} else if (sensor.getSubType() == SensorType.Leakage) {
							c = counts.get(SensorType.Leakage);
						}

						// Subtypes that are neither in sensorTypes nor remapped have no entry and
						// are skipped. For example, an active Contact, an inactive Contact868 and
						// an active Loxx give Contact a count of 3 and an activeCount of 2.
						if (c != null) {
							c.count++;

							if (sensor.getState() == State.Active) {
								c.activeCount++;
							}
						}
					}

				}
			}
		}

		return counts;
	}
	/**
	 * Only records the selection; the highlight appears on the next render.
	 */
	public final void setSelected(Object sensorType) {
		this.selected = sensorType;
	}
}
