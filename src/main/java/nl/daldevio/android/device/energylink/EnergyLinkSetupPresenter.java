/*
 * Drives the EnergyLink setup preference screen for the DeviceParcel it is given. populateScreen
 * inflates the preferences, wires one listener object per preference back to this presenter, and
 * calls refreshSummaries. refreshSummaries copies the device's values into the preferences and
 * notifies the DeviceUpdateListener. The listeners write the user's changes into the shared device
 * and then refresh or rebuild the screen. Pairing runs a CodeTask whose result arrives in
 * onCodeResult, which stores the returned code as the device address. setDevice must be called
 * before populateScreen, because populateScreen and refreshSummaries both read the device.
 */
package nl.daldevio.android.device.energylink;

import android.app.ProgressDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import android.text.TextUtils;
import android.widget.Toast;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.code.CodeListener;
import nl.daldevio.android.api.code.CodeTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.android.preference.WattPeakPreference;
import nl.daldevio.library.device.EnergyLink.EnergyLinkPortType;
import nl.daldevio.library.io.request.device.CodeRequest;
import nl.daldevio.library.io.response.CodeResponse;

public final class EnergyLinkSetupPresenter
	implements CodeListener
{
	DaldeVioApplication app = DaldeVioApplication.getInstance();
	private PreferenceFragmentCompat fragment;
	/**
	 * Package-visible so the listener classes can read and write it directly.
	 */
	DeviceParcel device;
	/**
	 * Non-null while a pairing request is running; PairClickListener starts a task only when this
	 * is null, and onCodeResult clears it.
	 */
	CodeTask codeTask = null;
	private ProgressDialog progressDialog = null;
    private DeviceUpdateListener listener;
    private PreferenceCategory s1Category;
    private PreferenceCategory s2Category;
    private EnergyLinkPortPreference s1Port;
    private HWEditTextPreference s1Value;
    private EnergyLinkPortPreference s2Port;
    private HWEditTextPreference s2Value;
    private Preference pairPreference;
    private WattPeakPreference wattPeakPreference;
    private PreferenceCategory wattPeakCategory;

	public EnergyLinkSetupPresenter(PreferenceFragmentCompat fragment)
    {
        this.fragment = fragment;
    }

	public final void setListener(DeviceUpdateListener listener)
    {
        this.listener = listener;
    }
	
	public final DeviceParcel getDevice() {
		return this.device;
	}

	public final void setDevice(DeviceParcel device) {
		this.device = device;
	}

	public final void populateScreen() {

		// Clears the earlier preferences before inflating again, because the port listeners call
		// populateScreen after every port change and repeated calls must not stack duplicate
		// preferences.
		if (fragment.getPreferenceScreen() != null)
		{
		    fragment.getPreferenceScreen().removeAll();
		}
		fragment.addPreferencesFromResource(R.xml.energylink_add_prefs);

		s1Category = (PreferenceCategory) fragment.findPreference("s1_category");
		s1Port = (EnergyLinkPortPreference) fragment.findPreference("s1_type");
		s1Port.setOnPreferenceChangeListener(new PrimaryPortChangeListener(this));
		s2Category = (PreferenceCategory) fragment.findPreference("s2_category");
		s2Port = (EnergyLinkPortPreference) fragment.findPreference("s2_type");
		s2Port.setOnPreferenceChangeListener(new SecondaryPortChangeListener(this));

		s1Value = (HWEditTextPreference) fragment.findPreference("s1_cvalue");
		// A port set to None has no value field: the preference is removed and the field is set to
		// null, which refreshSummaries checks.
		if (device.getPrimaryPortType() == EnergyLinkPortType.None) {
			s1Category.removePreference(s1Value);
			s1Value = null;
		} else {
			s1Value.setOnPreferenceChangeListener(new PrimaryValueChangeListener(this));
		}
		s2Value = (HWEditTextPreference) fragment.findPreference("s2_cvalue");
		if (device.getSecondaryPortType() == EnergyLinkPortType.None) {
			s2Category.removePreference(s2Value);
			s2Value = null;
		} else {
			s2Value.setOnPreferenceChangeListener(new SecondaryValueChangeListener(this));
		}
		
		pairPreference = fragment.findPreference("pair");
		pairPreference.setOnPreferenceClickListener(new PairClickListener(this));
		
		wattPeakCategory = (PreferenceCategory) fragment.findPreference("wp_cat");		
		// The watt-peak preference is created in code, is not persisted, and is added to wp_cat
		// again on each rebuild.
		wattPeakPreference = new WattPeakPreference(fragment.getActivity());
		wattPeakPreference.setPersistent(false);
		wattPeakPreference.setIcon(fragment.getResources().getDrawable(R.drawable.ic_action_wattcher));
		wattPeakPreference.setTitle(R.string.pref_energylink_wattpeak);
		wattPeakPreference.setKey("wattpk");
		wattPeakCategory.addPreference(wattPeakPreference);
		wattPeakPreference.setOnPreferenceChangeListener(new WattPeakChangeListener(this));
		
		refreshSummaries();
		
	}
	
	/**
	 * Calls notifyListener on the running task; does nothing when no task is running.
	 */
	public final void cancelRequest() {
		if (codeTask != null) {
			codeTask.notifyListener();
		}
	}
	
	@Override
	public final void onCodeResult(
			CodeRequest.RequestType type,
			TaskResult result,
			CodeResponse response)
	{

		// Clears the task first so a new pair tap can start another request. On success the
		// returned code becomes the device address. The screen is then rebuilt so the pair summary
		// shows that address, and passing nulls to showProgress hides the dialog.
		codeTask = null;
		if (result == TaskResult.Success) {
			device.setAddress(response.getCode());
			Toast.makeText(
					fragment.getActivity(),
					app.getString(R.string.pref_energylink_pair_success),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					fragment.getActivity(),
					app.getString(R.string.pref_energylink_pair_failed),
					Toast.LENGTH_SHORT).show();
		}
		populateScreen();
		showProgress(null, null);
	}

	public final void refreshSummaries()
	{
		// The primary port pairs with the device offset and the secondary port pairs with the
		// scale.
		s1Port.setPortType(device.getPrimaryPortType());
		s2Port.setPortType(device.getSecondaryPortType());

		// Each value field is skipped when its port is None and populateScreen set the field to
		// null.
		if (s1Value != null) {
			s1Value.setText(Integer.toString(device.getOffset()));
			s1Value.setSummary(Integer.toString(device.getOffset()));
		}
		if (s2Value != null) {
			s2Value.setText(Integer.toString(device.getScale()));

			s2Value.setSummary(Integer.toString(device.getScale()));
		}

		// A null or empty address gives an empty summary.
		pairPreference
				.setSummary(TextUtils.isEmpty(device.getAddress()) ? ""
						: fragment.getString(R.string.pref_energylink_paired,
								device.getAddress()));

		
		// Without an override, the watt-peak summary is left as it was.
		if(device.getThresholdOverride() != null)
		{
			wattPeakPreference.setSummary(Integer.toString(device
				.getThresholdOverride()) + " wp");
		}
		
		// The watt-peak category is shown only while at least one port is Solar; the
		// findPreference checks keep it from being added twice or removed when it is absent.
		if (s1Port.getPortType() == EnergyLinkPortType.Solar
				|| s2Port.getPortType() == EnergyLinkPortType.Solar)
		{
			if(fragment.getPreferenceScreen().findPreference("wp_cat") == null)
				fragment.getPreferenceScreen().addPreference(wattPeakCategory);
		}	
		else
		{
			if(fragment.getPreferenceScreen().findPreference("wp_cat") != null)
				fragment.getPreferenceScreen().removePreference(wattPeakCategory);
		}
		
		if (listener != null)
		{
		    listener.onDeviceUpdated();
		}
	}

	/**
	 * Returns null for any input that Integer.parseInt rejects, null included; "12a" gives null
	 * and "12" gives 12.
	 */
	static Integer parseIntOrNull(String value)
	{

		Integer rtn = null;
		try {
			rtn = Integer.parseInt(value);
		} catch (Exception e) {
		}
		return rtn;

	}

	// Shows the progress dialog; a null title or message hides it instead.
	final void showProgress(String title, String message)
	{
		if (title != null && message != null) {
			// The dialog is built once, made non-cancelable and reused for later calls with new
			// text.
			if (this.progressDialog == null) {
				this.progressDialog = new ProgressDialog(fragment.getActivity());
				this.progressDialog.setCancelable(false);
			}

			this.progressDialog.setTitle(title);
			this.progressDialog.setMessage(message);
			this.progressDialog.show();
		} else {
			if (this.progressDialog != null
					&& this.progressDialog.isShowing())
				this.progressDialog.dismiss();
		}
	}

	public interface DeviceUpdateListener {
        public void onDeviceUpdated();
    }
}
