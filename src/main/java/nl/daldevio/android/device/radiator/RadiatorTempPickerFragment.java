/*
 * Lets the user pick a radiator target temperature in half-degree steps and sends it to the valve.
 * onCreateView fills a NumberPicker whose value v maps to (v-5)*0.5+5 °C; onValueChange stores
 * that temperature, and saved state restores it. onResume registers a "Set" button on the hosting
 * popup, whose listener resolves the device from RadiatorPopupActivity's reference, sends a
 * RadiatorSetTargetRequest and swaps the picker for a progress view. The callback then sets the
 * activity result and finishes the popup.
 */
package nl.daldevio.android.device.radiator;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Toast;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.DeviceReferenceHelper;
import nl.daldevio.android.popup.AbstractPopupFragmentActivity;
import nl.daldevio.library.device.RadiatorValve;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.request.device.radiator.RadiatorSetTargetRequest;

public class RadiatorTempPickerFragment extends Fragment implements NumberPicker.OnValueChangeListener {
	private static final String tag = "d";
	private NumberPicker picker;
	public static String KEY_TRY_AGAIN = "nl.daldevio.android.try_again";
	public static String KEY_TEMPERATURE = "nl.daldevio.android.android.device.radiator.temperature";
	private DaldeVioApplication app = DaldeVioApplication.getInstance();
	/**
	 * Null until the user turns the picker or a saved value is restored in onCreate.
	 */
	private Double targetTemperature;
	private LinearLayout root;

	// member variables temporary used for the submit function:
	private SubmitClickListener submitListener;
	private EditText input;

	@Override
	public void onResume() {
		// Set onclicklistener
		submitListener = new SubmitClickListener();
		// The cast requires the host to be an AbstractPopupFragmentActivity; a fresh listener is
		// registered on every resume.
		AbstractPopupFragmentActivity aa = (AbstractPopupFragmentActivity) getActivity();
		aa.setPositiveButton("Set", submitListener);

		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// restore the selected temperature
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_TEMPERATURE)) {
			targetTemperature = savedInstanceState.getDouble(KEY_TEMPERATURE);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = (LinearLayout) inflater.inflate(R.layout.radiator_temperature_picker, container, false);

		picker = (NumberPicker) root.findViewById(R.id.np);
		// half-degree steps starting at 5°C
		int maxSteps = 51;
		String[] separatedTemps = new String[maxSteps];
		for (int i = 0; i < maxSteps; i++) {
			separatedTemps[i] = Double.toString(i * 0.5 + 5.0) + "°C";
		}
		// With values 5 to 51, only the first 47 labels are shown, so the range runs from 5.0 °C
		// (value 5) to 28.0 °C (value 51).
		picker.setDisplayedValues(separatedTemps);
		picker.setMinValue(5);
		picker.setMaxValue(51);
		picker.setWrapSelectorWheel(true);
		picker.setOnLongPressUpdateInterval(50);

		// disable the textbox so the keyboard would not be shown
		input = findEditText(picker);
		input.setKeyListener(null);
		input.setInputType(InputType.TYPE_NULL);
		if (targetTemperature != null) {
			double tmp;
			tmp = targetTemperature.doubleValue();
			if (picker != null) {
				// Inverse of the mapping in onValueChange: 20.0 °C gives 40 - 5 = 35, and label
				// index 35 - 5 = 30 reads "20.0°C".
				picker.setValue((int) (tmp / 0.5) - 5);
				picker.invalidate();
			}
		}
		Log.d("RadiatorTempPickerFragment", "created inputfield");

		picker.setOnValueChangedListener(this);
		return root;
	}

	private EditText findEditText(ViewGroup ll) {
		int childs = ll.getChildCount();
		for (int i = 0; i < childs; i++) {
			View v = ll.getChildAt(i);
			if (v instanceof ViewGroup) {
				findEditText((ViewGroup) v);
			} else if (v instanceof EditText) {
				return (EditText) v;
			}
		}
		return null;
	}

	public final Double getTargetTemperature() {
		// Falls back in order: the selected value, then the field's text with its two-character
		// "°C" suffix removed ("20.5°C" becomes 20.5), then 5.0.
		if (targetTemperature != null) {
			return targetTemperature;
		}
		if (input != null) {
			String s = input.getText().toString();
			return Double.parseDouble(s.toString().substring(0, s.toString().length() - 2));
		}
		return 5d;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saved so onCreate can restore it and onCreateView can reposition the picker after
		// recreation.
		outState.putDouble(KEY_TEMPERATURE, getTargetTemperature());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
		Log.d(tag, "selected newval=" + newVal);
		// Example: newVal 12 gives (12-5)*0.5+5 = 8.5 °C.
		targetTemperature = (newVal - 5) * 0.5 + 5.0;
		Log.d(tag, "selected tempSelected=" + targetTemperature);
	}

	private final class SetTemperatureCallback implements DeviceActionListener {
		@Override
		public final void onResult(DeviceActionRequest request, TaskResult taskResult) {
			// If the fragment is no longer attached, the result is dropped. Otherwise the popup
			// finishes whether or not the request succeeded.
			if (RadiatorTempPickerFragment.this.getActivity() != null) {
				if (taskResult != TaskResult.Success) {
					RadiatorTempPickerFragment.this.getActivity().setResult(AbstractPopupFragmentActivity.RESULT_CANCELED);
					Toast.makeText(RadiatorTempPickerFragment.this.getActivity(), "could not set temperature", Toast.LENGTH_SHORT).show();
				} else {
					// On success the result intent carries the same device reference back, so the
					// caller can tell which radiator was set.
					Intent intent = new Intent(RadiatorTempPickerFragment.this.getActivity(), RadiatorPopupActivity.class);
					intent.putExtra(RadiatorPopupActivity.DEVICE_REFERENCE_EXTRA, ((RadiatorPopupActivity) RadiatorTempPickerFragment.this.getActivity()).getDeviceReference());
					Toast.makeText(RadiatorTempPickerFragment.this.getActivity(), "Temperature set: " + RadiatorTempPickerFragment.this.getTargetTemperature() + "°C", Toast.LENGTH_SHORT).show();
					RadiatorTempPickerFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
				}
				RadiatorTempPickerFragment.this.getActivity().finish();
			}
		}
	}

	private final class SubmitClickListener implements View.OnClickListener {
		@Override
		public final void onClick(View view) {
			ConnectionInfo info = DaldeVioApplication.getInstance().getConnectionInfo();
			// The activity must be a RadiatorPopupActivity; the device is looked up again from its
			// reference at click time.
			DaldeVioDevice valve = DeviceReferenceHelper.getDeviceForReference(((RadiatorPopupActivity) getActivity()).getDeviceReference());
			RadiatorSetTargetRequest rstr = new RadiatorSetTargetRequest(info, (RadiatorValve)valve, getTargetTemperature());
			// The request is sent before the views change, so a failure while hiding views below
			// returns without undoing the request.
			DeviceHelper.executeRequest(new SetTemperatureCallback(), rstr, false);
			try {
				// hide texts and picker, show progress
				root.findViewById(R.id.temperatureSubText).setVisibility(View.GONE);
				root.findViewById(R.id.temperatureText).setVisibility(View.GONE);
				root.findViewById(R.id.np).setVisibility(View.GONE);

				root.findViewById(R.id.progress_radiator_temp).setVisibility(View.VISIBLE);
				
				// hide buttons
				getActivity().getWindow().getDecorView().findViewById(android.R.id.content).findViewById(R.id.cancel).setVisibility(View.GONE);
				getActivity().getWindow().getDecorView().findViewById(android.R.id.content).findViewById(R.id.done).setVisibility(View.GONE);
			} catch (Exception e) {
				return;
			}
		}
	}
}
