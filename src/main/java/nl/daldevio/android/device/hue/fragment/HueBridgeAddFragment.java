/*
 * Screen for locating a Hue bridge, either by automatic discovery or by an IPv4 address entered by
 * hand, used both to add a new bridge and to refind an existing one. onActivityCreated picks the
 * mode from the refind flag in the arguments and, in refind mode, loads the existing bridge from
 * the device reference. The listeners and callbacks in this package write ipAddress and serial on
 * this fragment and call submit. submit validates the address and starts either a search-then-edit
 * chain or a user-creation chain. Saving goes through submit, from both the save menu item and the
 * check preference, rather than through createSaveTask.
 */
package nl.daldevio.android.device.hue.fragment;

import android.os.Bundle;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import nl.daldevio.android.R;
import nl.daldevio.android.adddevice.form.DeviceAddTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.task.DismissCallback;
import nl.daldevio.android.config.IpAddressUtils;
import nl.daldevio.android.device.AbstractDeviceAddFragment;
import nl.daldevio.android.device.DeviceReferenceHelper;
import nl.daldevio.android.device.hue.HueRefind;
import nl.daldevio.android.device.hue.task.AddHueUserTask;
import nl.daldevio.android.device.hue.task.SearchHueBridgeTask;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.library.hue.HueBridge;
import nl.daldevio.library.io.response.huebridge.HueBridgeAddUserResponse;

/**
 * Fragment for finding and adding a Hue Bridge.<br/> 
 */
public final class HueBridgeAddFragment extends AbstractDeviceAddFragment {

	public HueBridgeAddFragment() {
		
	}

	
	protected Preference findBridgePref = null;
	
	protected Preference checkIpPref = null;
	


	/**
	 * Shared with the callbacks, which take connection info from it to build edit requests.
	 */
	DaldeVioApplication application = DaldeVioApplication.getInstance(); 
	
	HWEditTextPreference ipPref = null;
	
	String logTag = HueBridgeAddFragment.class.getSimpleName();
	
	/**
	 * Written by IpChangeListener and FindBridgeCallback; isSaveEnabled checks it with
	 * isValidIpv4.
	 */
	String ipAddress = null; //calculated ip for bridge
	String serial = null; //detected serial
	
	/**
	 * Set only in onActivityCreated, and true when the arguments carry the refind flag; it selects
	 * the edit branches in submit and FindBridgeCallback.
	 */
	boolean editMode = false;
	
	/**
	 * Loaded only in edit mode and stays null when adding a new bridge; only the edit branches
	 * read it.
	 */
	HueBridge bridge = null; //in edit mode

	/* (non-Javadoc)
     * @see androidx.fragment.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        editMode = HueRefind.isRefind(getArguments());
        if (editMode) {
            bridge = (HueBridge)DeviceReferenceHelper.getDeviceFromBundle(getArguments(), DaldeVioApplication.getInstance().getDevices());
        }        
    }

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		//NA
	}


	@Override
	protected int getTitleResId() {
		return R.string.dev_huebridge;
	}

	@Override
	protected void initViews() {

		// Builds the screen in code: the find preference at the top, then a manual category
		// holding the IP field and the check button.
		setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getActivity()));


		findBridgePref = new Preference(getActivity());
		findBridgePref.setTitle(R.string.prefs_hue_find_hue);
		findBridgePref.setIcon(R.drawable.ic_action_discover);
		findBridgePref.setSummary(R.string.prefs_hue_find_hue_sum);
		findBridgePref
				.setOnPreferenceClickListener(new FindBridgeClickListener(
						this)); 


		PreferenceCategory manual = new PreferenceCategory(getActivity());
		manual.setTitle(R.string.manual);



		//ip

		ipPref = new HWEditTextPreference(getActivity());
		ipPref.setTitle(R.string.ipadress);
		ipPref.setOnPreferenceChangeListener(new IpChangeListener(
				this));
		ipPref.setKey("ippref");


		checkIpPref = new Preference(getActivity());
		checkIpPref.setTitle(R.string.prefs_hue_check_ip);
		checkIpPref.setSummary(R.string.prefs_hue_enter_ip_manually);
		checkIpPref
		.setOnPreferenceClickListener(new CheckIpClickListener(this));


		getPreferenceScreen().addPreference(findBridgePref);
		getPreferenceScreen().addPreference(manual);


		manual.addPreference(ipPref);
		manual.addPreference(checkIpPref);

	}

	@Override
	protected DeviceAddTask createSaveTask() {
		return null;  //using custom saveTask
	}


	@Override
	protected boolean isSaveEnabled() {
		Log.d(logTag, "valid: "+IpAddressUtils.isValidIpv4(ipAddress));
		return IpAddressUtils.isValidIpv4(ipAddress);

	}


	@Override
	protected String getProgressTitle() {
		return null;
	}


	@Override
	protected String getProgressMessage() {
		return null;
	}


	@Override
	protected String getSuccessMessage() {
		return null;
	}




	final void submit() {


		// An address that isValidIpv4 rejects only shows the invalid-IP toast and starts no task.
		if (isSaveEnabled()) {
			// The serial is refreshed on every valid submit, although only the add branch passes
			// it to a task.
			serial = getSerialNumber();
			if (editMode) {
                SearchHueBridgeTask task = new SearchHueBridgeTask(getActivity(), ipAddress, new BridgeResponseCallback(this));
                task.show();
			} else {
			AddHueUserTask task = new AddHueUserTask(getActivity(), ipAddress, serial, createAddUserCallback());
			task.setLongTimeout(); //wait longer for response
			task.show();
			}
		} else {
			Toast.makeText(getActivity(), DaldeVioApplication.getInstance().getString(R.string.invalid_ip), Toast.LENGTH_LONG).show();
		}

		return;
	} 
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_save) {
            submit();
        }
        // Returns false for every item, including save after submit has run.
        return false;
    }
	
	/**
	 * Falls back to the literal "unkownWizard" when the application has no handshake information.
	 */
	static String getSerialNumber() {
		if (DaldeVioApplication.getInstance().getHandshakeInformation() != null) {
			return DaldeVioApplication.getInstance().getHandshakeInformation().getSerial();
		} else {
			return "unkownWizard";
		}
	}

	/**
	 * Each call builds a new AddUserCallback bound to this fragment; both the submit path and the
	 * discovery add path use it.
	 */
	final DismissCallback<HueBridgeAddUserResponse> createAddUserCallback () {
		return new AddUserCallback(this);
	}
	
}
