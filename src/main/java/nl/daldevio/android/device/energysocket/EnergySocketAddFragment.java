/*
 * Builds the preference form for adding an energy socket: a name field, a pairing code field that
 * opens a code picker, and a preview row that can send on and off commands before saving. Name and
 * address collect in deviceParcel. Name edits and picker results both end in refreshPreview, which
 * updates the fields and the save menu item. Saving is enabled once both are non-empty, and the
 * save task sends a SwitchAddRequest with SwitchType.EnergySocket.
 */
package nl.daldevio.android.device.energysocket;

import android.app.Activity;
import android.content.Intent;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import android.util.Log;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.adddevice.form.DeviceAddTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.code.CodeSelectionActivity;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.device.switchedit.SwitchAddFragment;
import nl.daldevio.android.preference.AlphaNumericalEditTextPreference;
import nl.daldevio.android.preference.TestPreference;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Switch;
import nl.daldevio.library.device.swtch.SwitchType;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchAddRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchSendRequest;

public final class EnergySocketAddFragment extends SwitchAddFragment {
	/**
	 * Package-visible so NameChangeListener and SendClickListener can read and write the name and
	 * address.
	 */
	protected DeviceParcel deviceParcel = new DeviceParcel();

	protected TestPreference preview;
	protected PreferenceCategory previewCategory;
    /**
     * Package-visible because SendClickListener reads the connection info from it.
     */
    DaldeVioApplication app = DaldeVioApplication.getInstance();
    private AlphaNumericalEditTextPreference nameField = null;
    private Preference codeField = null;
    private String tag = "DimmerSocketAddFragment";

    @Override
    protected void addPreview() {
		previewCategory = new PreferenceCategory(getActivity());
		previewCategory.setTitle(getString(R.string.preview));
		previewCategory.setKey("testCat");
		getPreferenceScreen().addPreference(previewCategory);

		// The preview switch takes the parcel's name at this moment; SendClickListener reads the
		// address from the parcel at click time instead.
		Switch smartSwitch = new Switch();
		smartSwitch.setName(deviceParcel.getName());
		preview = new TestPreference(getActivity());
		preview.setKey("testPref");
		preview.setDevice(smartSwitch);
		previewCategory.addPreference(preview);
		preview.setClickListener(new SendClickListener(this, smartSwitch));
	}

	@Override
	protected void initViews() {
		// A fresh screen is set before the XML is inflated; the casts assume the XML defines
		// "name" as an AlphaNumericalEditTextPreference and also defines "code".
		setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getActivity()));
		addPreferencesFromResource(R.xml.energy_socket_add_prefs);

		nameField = (AlphaNumericalEditTextPreference) findPreference("name");
		nameField.setOnPreferenceChangeListener(new NameChangeListener(this));

		codeField = findPreference("code");
		codeField.setTitle(getString(R.string.pref_pair));
		codeField.setSummary(getString(R.string.pref_energy_socket_pair_sum));
		codeField.setOnPreferenceClickListener(new CodeClickListener(this));
	}

	@Override
	protected void openCodeSelection() {
		// The picker is limited to existing EnergySocket codes, with generated and manual codes
		// turned off; its answer arrives in onActivityResult.
		Intent intent = new Intent(getActivity(), CodeSelectionActivity.class);
		intent.putExtra("nl.daldevio.codes.DeviceType", DeviceType.EnergySocket);
		intent.putExtra("nl.daldevio.codes.AllowGenerateCode", false);
		intent.putExtra("nl.daldevio.codes.AllowManualCode", false);
		startActivityForResult(intent, 0);
	}

	@Override
	public DeviceParcel getParcel() {
		return deviceParcel;
	}

	@Override
	protected void refreshPreview() {
        // The code field switches to the paired title and summary only when the address is
        // non-empty.
        if(codeField != null && deviceParcel != null && deviceParcel.getAddress() != null && deviceParcel.getAddress().length() > 0) {
            codeField.setTitle(R.string.prefs_pairing_smart_led_title);
            codeField.setSummary(R.string.prefs_pairing_smart_led_sum);
        }

        if(nameField != null && deviceParcel != null && deviceParcel.getName() != null) {
            nameField.setText(deviceParcel.getName());
            nameField.setSummary(deviceParcel.getName());
        }

        refreshSaveMenuItem();
	}

    @Override
    protected boolean isSaveEnabled() {
        // Both name and address must be non-empty; a name with no code chosen yet leaves saving
        // disabled.
        return deviceParcel.getName().length() != 0 && deviceParcel.getAddress().length() != 0;
    }

    @Override
    protected DeviceAddTask createSaveTask() {
        return new DeviceAddTask(this, new SwitchAddRequest(app.getConnectionInfo(), deviceParcel.getName(), SwitchType.EnergySocket, deviceParcel.getAddress()));
    }

    @Override
    protected int getTitleResId() {
        return R.string.pref_energy_socket_add;
    }

    @Override
    protected String getProgressTitle() {
        return getString(R.string.pref_energy_socket_adding_title);
    }

    @Override
    protected String getProgressMessage() {
        return getString(R.string.pref_energy_socket_adding_message);
    }

    @Override
    protected String getSuccessMessage() {
        return getString(R.string.pref_energy_socket_adding_success);
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result of OK with data stores the returned "code" as the address. A cancel carrying
		// reset=true clears it, and any other result leaves it unchanged. The request code is not
		// checked.
		if (resultCode == Activity.RESULT_OK && data != null) {
			deviceParcel.setAddress(data.getStringExtra("code"));
			refreshPreview();
		} else if (resultCode == Activity.RESULT_CANCELED && data != null) {
			if (data.getBooleanExtra("reset", false)) {
				deviceParcel.setAddress("");
				refreshPreview();
			}
		}
	}

    @Override
    public void onResult(DeviceActionRequest request, TaskResult result) {
        // Responses that arrive while the fragment is hidden are dropped, so the preview views are
        // not touched then.
        if (!isVisible()) {
            Log.d(tag, "Ignoring " + request.getClass().getSimpleName() + " response as we're not visible.");
            return;
        }

        Log.d(tag, "Request: " + request);
        Log.d(tag, "Status: " + result);

        // Only preview send responses rebind the preview row so it shows the new state; other
        // requests are just logged.
        if (request instanceof SwitchSendRequest)
        {
            preview.getDeviceView().bind(preview.viewHolder);
        }
    }
}
