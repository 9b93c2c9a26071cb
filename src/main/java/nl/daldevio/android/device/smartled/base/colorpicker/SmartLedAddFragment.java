/*
 * Builds the pairing screen for a new smart LED light on top of the switch add flow. A name
 * preference and a pair preference fill a shared device parcel: the name comes from a change
 * listener, and the address comes back from the code selection activity. Every change calls
 * refreshPreview, which updates the summaries and the save item. Saving needs a non empty name and
 * address, and it sends an add request using the LED light switch type.
 */
package nl.daldevio.android.device.smartled.base.colorpicker;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.preference.Preference;
import android.view.MenuItem;

import nl.daldevio.android.R;
import nl.daldevio.android.adddevice.form.DeviceAddTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.code.CodeSelectionActivity;
import nl.daldevio.android.device.switchedit.SwitchAddFragment;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.swtch.SwitchType;
import nl.daldevio.library.io.request.device.swtch.SwitchAddRequest;

/**
 * Preference screen for pairing a smart led light.
 */
public class SmartLedAddFragment extends SwitchAddFragment {

	/**
	 * Both preferences are found in initViews and stay null until it runs, which is why
	 * refreshPreview checks them.
	 */
	protected HWEditTextPreference namePreference;
	protected Preference codePreference;
	protected DaldeVioApplication application = DaldeVioApplication.getInstance();
	protected String logTag = SmartLedAddFragment.class.getSimpleName();

	@Override
	protected void initViews() {
		// addPreferencesFromResource adds into the current screen, so an empty screen is installed
		// first.
		setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getActivity()));
		addPreferencesFromResource(R.xml.smart_led_add_prefs);

		// The cast requires the resource's name key to be the custom edit text preference type.
		namePreference = (HWEditTextPreference) findPreference("name");
		namePreference.setTitle(R.string.prefs_smart_led_light_name);
		namePreference.setDialogTitle(R.string.prefs_smart_led_light_name);
		namePreference.setDialogMessage(R.string.prefs_smart_led_light_title);
		namePreference.setOnPreferenceChangeListener(new AddNameChangeListener(this));

		codePreference = findPreference("code");
		codePreference.setTitle(getString(R.string.pref_pair));
		codePreference.setSummary(getString(R.string.prefs_smart_led_sum));
		codePreference.setOnPreferenceClickListener(new PairClickListener(this));
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);

		// The parcel is saved as bytes under this key so it survives recreation; restoring must
		// read the same key.
		outState.putByteArray("nl.daldevio.state.bytes", parcel.toBytes());
	}

	@Override
	protected final boolean isSaveEnabled() {
		// Both values must be non null and non empty, so an empty address, as set on reset, turns
		// saving off again.
		return parcel.getName() != null
				&& parcel.getName().length() > 0
				&& parcel.getAddress() != null
				&& parcel.getAddress().length() > 0;
	}

	@Override
	protected void openCodeSelection() {
		final Intent i = new Intent(SmartLedAddFragment.this.getActivity(), CodeSelectionActivity.class);
		// Codes are requested for the two channel type, while the add request uses the LED light
		// switch type.
		i.putExtra("nl.daldevio.codes.DeviceType", DeviceType.Smart2chLedLight);
		// These extras turn off code generation and manual entry in the selection screen.
		i.putExtra("nl.daldevio.codes.AllowGenerateCode", false);
		i.putExtra("nl.daldevio.codes.AllowManualCode", false);
		// Request code 0 is not checked later; onActivityResult reacts to any result.
		startActivityForResult(i, 0);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int itemId = item.getItemId();

		if (R.id.menu_save == itemId) {
			// The task is kept in the inherited field so its status can be checked for the
			// progress display.
			activeTask = createSaveTask();
			activeTask.execute();

			// A task that has already finished gets the progress call with null texts instead of
			// the adding messages.
			if (activeTask != null && activeTask.getStatus() != AsyncTask.Status.FINISHED) {
				showProgress(getString(R.string.pref_smart_led_adding_title),
						getString(R.string.pref_smart_led_adding_message));
			} else {
				showProgress(null, null);
			}
		}

		// Returning false lets other handlers see the item as well, even after a save.
		return false;
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// A successful result carries the chosen code, which becomes the new address.
		if (resultCode == Activity.RESULT_OK && data != null) {
			parcel.setAddress(data.getStringExtra("code"));
			refreshPreview();
		} else if (resultCode == Activity.RESULT_CANCELED && data != null) {
			// A cancelled result clears the address only if it carries the reset flag; cancelling
			// without data keeps the current address.
			if (data.getBooleanExtra("reset", false)) {
				parcel.setAddress("");
				refreshPreview();
			}

		}
	}

	@Override
	protected final void refreshPreview() {
		// The pair preference shows the paired texts once an address exists; otherwise its texts
		// stay as they are.
		if (codePreference != null && parcel != null && parcel.getAddress() != null && parcel.getAddress().length() > 0) {
			codePreference.setTitle(R.string.prefs_pairing_smart_led_title);
			codePreference.setSummary(R.string.prefs_pairing_smart_led_sum);
		}

		if (namePreference != null && parcel != null && parcel.getName() != null) {
			namePreference.setText(parcel.getName());
			namePreference.setSummary(parcel.getName());
		}

		// This runs after every change so the save item follows isSaveEnabled.
		refreshSaveMenuItem();
	}

	@Override
	protected DeviceAddTask createSaveTask() {
		// The request is built from the application's connection info, the parcel's name and
		// address, and the LED light switch type.
		return new DeviceAddTask(this,
				new SwitchAddRequest(application.getConnectionInfo(),
						parcel.getName(),
						SwitchType.SmartLEDLight,
						parcel.getAddress()));
	}

	@Override
	protected final String getProgressTitle() {
		return getString(R.string.pref_smart_led_adding_title);
	}

	@Override
	protected final String getProgressMessage() {
		return getString(R.string.pref_smart_led_adding_message);
	}

	@Override
	protected final String getSuccessMessage() {
		return getString(R.string.pref_smart_led_adding_success);
	}

	@Override
	protected int getTitleResId() {
		return R.string.dev_smart_led_light;
	}
}
