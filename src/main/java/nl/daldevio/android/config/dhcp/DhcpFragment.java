/*
 * Shows a configuration step where the user picks DHCP or enters a static IP, subnet mask, gateway
 * and port for the device. Each value lives in three places kept in step: the text fields, the
 * fragment's string fields and the application-wide extras bundle, with the package's text
 * watchers and checkbox listener copying every edit into the last two. On creation the form is
 * filled from the extras, and if they hold no DHCP flag yet, FetchConfigTask reads the current
 * settings from the device. canProceed validates the entries and paints bad labels red. Choosing
 * next stores the values and SaveConfigTask sends them, each request with up to five tries,
 * reporting progress through the activity and going back on success.
 */
package nl.daldevio.android.config.dhcp;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.config.ConfigActivity;
import nl.daldevio.android.config.ConfigBundles;
import nl.daldevio.android.config.IpAddressUtils;
import nl.daldevio.android.config.SleepingTask;
import nl.daldevio.android.config.input.DecimalFilter;
import nl.daldevio.android.config.input.DigitFilter;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.config.ConfGetRequest;
import nl.daldevio.library.io.request.config.ConfGetResponse;
import nl.daldevio.library.io.request.config.ConfRequest;
import nl.daldevio.library.io.request.config.dhcp.ConfDHCPSetRequest;
import nl.daldevio.library.io.request.config.dhcp.ConfGatewaySetRequest;
import nl.daldevio.library.io.request.config.dhcp.ConfIpSetRequest;
import nl.daldevio.library.io.request.config.dhcp.ConfPortSetRequest;
import nl.daldevio.library.io.request.config.dhcp.ConfSubnetSetRequest;

/**
 * Fragment for adjusting the DHCP settings of the current HW device.
 * 
 */
public final class DhcpFragment extends ConfigStepFragment {
	
	/**
	 * Host activity, set in onActivityCreated; both background tasks use it for strings, dialog
	 * broadcasts and going back.
	 */
	private ConfigActivity activity;
	private CheckBox dhcpCheckBox;
	private EditText ipAddressField;
	private EditText gatewayField;
	/**
	 * Package-visible, unlike the other fields, so IpTextWatcher can put a default mask into it.
	 */
	EditText subnetField;
	private EditText portField;
	/**
	 * DHCP choice that SaveConfigTask sends, written by DhcpCheckedListener and by
	 * onActivityCreated from the extras; validation and field visibility read the checkbox
	 * instead.
	 */
	boolean dhcpEnabled = false;
	/**
	 * Current text of the address fields, null until typed, restored or fetched; the watchers keep
	 * these and the extras in step.
	 */
	String staticIp = null;
	String subnetMask = null;
	String gateway = null;
	/**
	 * Port as text, "80" by default; it is parsed with Integer.parseInt when saving.
	 */
	String port = "80";
	private TextView dhcpLabel, ipLabel, subnetLabel, gatewayLabel, portLabel;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.config_dhcp, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState){

		activity = (ConfigActivity) this.getActivity();
		activity.setNextVisible(true);
		setHasOptionsMenu(true);
		dhcpCheckBox = (CheckBox) getView().findViewById(R.id.dhcp);
		// DHCP is checked by default; the listener is attached only afterwards, so this default
		// neither fires it nor touches the extras or dhcpEnabled.
		dhcpCheckBox.setChecked(true);
		dhcpCheckBox.setEnabled(true);
		dhcpCheckBox.setOnCheckedChangeListener(new DhcpCheckedListener(this));
		
		ipAddressField = (EditText) getView().findViewById(R.id.ipaddress);
		// The length cap of 15 fits the longest dotted quad, such as 255.255.255.255.
		ipAddressField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15), new DecimalFilter()});
		ipAddressField.addTextChangedListener(new IpTextWatcher(this));
		
		subnetField = (EditText) getView().findViewById(R.id.subnet);
		subnetField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15), new DecimalFilter()});
		subnetField.addTextChangedListener(new SubnetTextWatcher(this));
		
		gatewayField = (EditText) getView().findViewById(R.id.gateway);
		gatewayField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15), new DecimalFilter()});
		gatewayField.addTextChangedListener(new GatewayTextWatcher(this));
		
		portField = (EditText) getView().findViewById(R.id.port);
		portField.setFilters(new InputFilter[] {new DigitFilter()});
		// Set before the watcher is added, so this default is not written to the extras.
		portField.setText(port);
		portField.addTextChangedListener(new PortTextWatcher(this));
		
		// Labels are looked up before any restored text is set below, because setting the port
		// text fires PortTextWatcher, whose validatePort writes to portLabel.
		dhcpLabel = (TextView) getView().findViewById(R.id.dhcp_tv);
		ipLabel = (TextView) getView().findViewById(R.id.ip_tv);
		subnetLabel = (TextView) getView().findViewById(R.id.subnet_tv);
		gatewayLabel = (TextView) getView().findViewById(R.id.gateway_tv);
		portLabel = (TextView) getView().findViewById(R.id.port_tv);
		
		updateFieldVisibility();
		
		Bundle bundle = DaldeVioApplication.getInstance().getExtras();
		// A stored DHCP choice overrides the default; setChecked fires DhcpCheckedListener only if
		// the state actually changes.
		if(bundle != null && ConfigBundles.getDhcpEnabled(bundle) != null){
			dhcpCheckBox.setChecked(ConfigBundles.getDhcpEnabled(bundle));
			dhcpEnabled = ConfigBundles.getDhcpEnabled(bundle);
		}
		
		// Also get the network settings

			
			staticIp = bundle.getString("nl.daldevio.android.configmode.staticip");
			// All restored addresses are read before any field text is set, so when the IP text
			// fires IpTextWatcher a stored mask already counts and no default mask replaces it.
			subnetMask = bundle.getString("nl.daldevio.android.configmode.subnetmask");
			gateway = bundle.getString("nl.daldevio.android.configmode.gateway");
			if(ConfigBundles.getSetPort(bundle) != null){
				// Stored port number turned back into text, e.g. 8080 becomes "8080".
				port = ConfigBundles.getSetPort(bundle)+"";
			}
			if(this.staticIp != null){
				this.ipAddressField.setText(staticIp);
			}
			if(this.gateway != null){
				this.gatewayField.setText(this.gateway);
			}
			if(this.subnetMask != null){
				this.subnetField.setText(this.subnetMask);
			}
			// Unlike the first setText, this one fires PortTextWatcher, which stores the port in
			// the extras and validates it.
			portField.setText(port);
			
		// We enable/disable the filters:
		updateFieldVisibility();
		
		super.onActivityCreated(savedInstanceState);
		// Retrieve the settings from the HW device
		
		boolean needsFetch = ConfigBundles.getDhcpEnabled(DaldeVioApplication.getInstance().getExtras()) == null;
		// The device is asked for its settings only while the extras hold no DHCP flag; otherwise
		// the restored values stand and just the next button is refreshed.
		if (needsFetch) {
			// From Honeycomb on, plain execute runs tasks one at a time, so the thread pool lets
			// the fetch run beside other tasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new FetchConfigTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new FetchConfigTask().execute();
			}
		} else {
			// Otherwise just update the next button
			this.updateNextButton();
		}
	}
	
	/**
	 * Hides the whole static-address group while DHCP is checked and shows it otherwise.
	 */
	final void updateFieldVisibility() {
		View wrapper = (View) getView().findViewById(R.id.wrap_fields);
		wrapper.setVisibility(dhcpCheckBox.isChecked() ? View.GONE : View.VISIBLE);
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		int id =item.getItemId();
		// Next stores and sends the settings whichever way DHCP is set, then leaves the item to
		// the superclass.
		if(id ==R.id.menu_next){
			if(dhcpCheckBox.isChecked()){
				saveSettings();
				
			} else {
				saveSettings();
			}
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Stores the settings in the shared extras and sends them
	 * to the device in the background.
	 */
	private void saveSettings() {
		// Extras are written before the task starts so they hold exactly the values being sent;
		// the port goes in as an int.
		DaldeVioApplication.getInstance().getExtras().putBoolean("nl.daldevio.android.configmode.dhcpenabled",dhcpCheckBox.isChecked());
		DaldeVioApplication.getInstance().getExtras().putString("nl.daldevio.android.configmode.staticip", this.staticIp);
		DaldeVioApplication.getInstance().getExtras().putString("nl.daldevio.android.configmode.subnetmask", this.subnetMask);
		DaldeVioApplication.getInstance().getExtras().putString("nl.daldevio.android.configmode.gateway", this.gateway);
		DaldeVioApplication.getInstance().getExtras().putInt("nl.daldevio.android.configmode.setport", Integer.parseInt(this.port));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new SaveConfigTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new SaveConfigTask().execute();
		}
	}
	
	/**
	 * Answers whether the step may move on and, as a side effect, repaints each checked label
	 * plain or red.
	 */
	@Override
	public final boolean canProceed() {
		
		if (!isVisible()) {
			return false;
		}
		
		// With DHCP only the port is checked; the address labels keep whatever they last showed.
		if (dhcpCheckBox.isChecked()) {
			return validatePort();
		}
		
		// Every check below runs whatever the earlier ones found, so all labels are refreshed in
		// one pass, and the results are folded into ipOk.
		boolean ipOk = false;
		boolean subnetOk = false;
		boolean gatewayOk = false;
		// IP address
		
		if (staticIp == null || staticIp.equals("")) { 
			ipLabel.setText(errorText(R.string.ipaddress));
		} else if (!IpAddressUtils.isValidIpv4(staticIp)) { 
			ipLabel.setText(errorText(R.string.ipaddress));
			String invalidIPMsg = getString(R.string.prefs_config_invalid_ip);
		} else {
			ipOk = true;
			ipLabel.setText(R.string.ipaddress);
		}
		
		
		// Subnet mask
		
		if (subnetMask == null || subnetMask.equals("")) {
			subnetLabel.setText(errorText(R.string.subnetmask));
		} else if (!IpAddressUtils.isValidIpv4(subnetMask) || !IpAddressUtils.isInSameSubnet(staticIp, subnetMask)) { 
			// A mask fails unless it is a valid dotted quad and IpAddressUtils.isInSameSubnet
			// accepts it with the IP.
			subnetLabel.setText(errorText(R.string.subnetmask));
			String invalidSubnetMask = getString(R.string.prefs_config_invalid_subnetmask);
		} else {
			subnetOk = true;
			subnetLabel.setText(R.string.subnetmask);
		}
		// ipOk stays true only if both IP and mask passed, e.g. a good IP with a bad mask gives
		// false.
		ipOk = subnetOk ? ipOk : false;
		// Gateway address
		
		if (gateway == null || gateway.equals("")) { 
			gatewayLabel.setText(errorText(R.string.gateway));
		} else if (!IpAddressUtils.isValidIpv4(gateway) || !IpAddressUtils.isInRange(staticIp, subnetMask, gateway)) { 
			// A gateway fails unless it is a valid dotted quad and isInRange accepts it for the IP
			// and mask.
			gatewayLabel.setText(errorText(R.string.gateway));
			String invalidIPMsg = getString(R.string.prefs_config_invalid_gateway);
		} else {
			gatewayOk = true;
			gatewayLabel.setText(R.string.gateway);
		}
		ipOk = gatewayOk ? ipOk : false;
		// Port
		ipOk = validatePort() ? ipOk : false;
		// True only when IP, mask, gateway and port all passed; validatePort still ran for its
		// label even when ipOk was already false.
		return ipOk;
	}
	
	/**
	 * Validates the port field.
	 * @return whether the port is valid
	 */
	final boolean validatePort() {
		// Null, empty and isValidPort-rejected text all fail and turn the label red;
		// PortTextWatcher calls this on every edit.
		boolean validPort = true;
		 // Port
		
		if (port == null || port.equals("")) { 
			portLabel.setText(errorText(R.string.prefs_port));
			validPort = false;
		} else if (!isValidPort(port)) { 
			portLabel.setText(errorText(R.string.prefs_port));
			String invalidPortMsg = getString(R.string.prefs_config_invalid_port);
			validPort = false;
		} else {
			portLabel.setText(R.string.prefs_port);
		}
		return validPort;
	}

	
	/**
	 * Wraps the resource string in an HTML font tag so the label shows it in red.
	 */
	private Spanned errorText(int resourceId) { 
		return Html.fromHtml("<font color=\"#FF0000\">"+getString(resourceId)+"</font>");
	}
	
	/**
	 * Accepts 1 to 65534: "80" passes, "0" and "65535" fail, and text too large for an int, such
	 * as "99999999999", fails through NumberFormatException.
	 */
	private static boolean isValidPort(String port) {
		int intPort;
		try {
			intPort = Integer.parseInt(port);
		} catch (NumberFormatException ex) {
			return false;
		}
		return intPort > 0 && intPort < 65535;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Copies the outgoing state bundle and all current values into the application extras, the
		// store onActivityCreated reads back.
		DaldeVioApplication.getInstance().getExtras().putBundle("nl.daldevio.android.configmode.savedstate", outState);
		DaldeVioApplication.getInstance().getExtras().putString("nl.daldevio.android.configmode.subnetmask", this.subnetMask);
		DaldeVioApplication.getInstance().getExtras().putString("nl.daldevio.android.configmode.gateway", this.gateway);
		DaldeVioApplication.getInstance().getExtras().putString("nl.daldevio.android.configmode.staticip", this.staticIp);
		// Empty or non-numeric port text is stored as 0.
		int setPort = 0;
		try {
			setPort = Integer.parseInt(this.port);
		} catch (NumberFormatException ignore) { }
		DaldeVioApplication.getInstance().getExtras().putInt("nl.daldevio.android.configmode.setport", setPort);
		// The checkbox is null if this runs before onActivityCreated has looked it up.
		if (dhcpCheckBox != null) {
			DaldeVioApplication.getInstance().getExtras().putBoolean("nl.daldevio.android.configmode.dhcpenabled", dhcpCheckBox.isChecked());
		}
		super.onSaveInstanceState(outState);
	}

	// Background task
	private final class SaveConfigTask extends SleepingTask {

		/**
		 * Attempts per request, the first one included.
		 */
		private int maxRetries = 5;
		
		@Override
		protected Object doInBackground(Object[] params) {
			// The unqualified call finds the task's own saveSettings, not the fragment's.
			return saveSettings();
		}
		
		@Override
		 protected void onPostExecute(Object result)
		 {
			// doInBackground only ever returns a Boolean here, so the cast and unboxing hold.
			Boolean success = (Boolean) result;
			if(success == true) {
				activity.sendDialogBroadcast(null, null, false);
				activity.onBackPressed();
			}
			super.onPostExecute(success);
		 }
		
		@Override
		protected void onProgressUpdate(Object[] values) {
			// The cast holds because every publishProgress call in this task passes a String
			// array.
			String[] strings = (String[]) values;
			String message = strings[0];
			activity.sendDialogBroadcast(activity.getString(R.string.prefs_config_saving_dhcp_settings), message, false);
			super.onProgressUpdate(strings);
		}
		
		private Boolean saveSettings() {
			// All five requests are built up front, though in DHCP mode only the first is sent.
			ConfDHCPSetRequest dhcpSetRequest = 
					new ConfDHCPSetRequest(ConfigActivity.getConfigModeConnectionInfo(), dhcpEnabled);
			ConfIpSetRequest ipSetRequest = 
					new ConfIpSetRequest(ConfigActivity.getConfigModeConnectionInfo(), staticIp);
			ConfSubnetSetRequest subnetSetRequest = 
					new ConfSubnetSetRequest(ConfigActivity.getConfigModeConnectionInfo(), subnetMask);
			ConfGatewaySetRequest gatewaySetRequest = 
					new ConfGatewaySetRequest(ConfigActivity.getConfigModeConnectionInfo(), gateway);
			ConfPortSetRequest portSetRequest = 
					new ConfPortSetRequest(ConfigActivity.getConfigModeConnectionInfo(), Integer.parseInt(port));
			
			boolean success = true;
			publishProgress(new String[] {activity.getString(R.string.prefs_config_saving_dhcp_settings)});
			// The DHCP flag always goes first.
			success = sendWithRetry(dhcpSetRequest);
			
			// Static settings follow only without DHCP, in the order IP, mask, gateway, port; the
			// first failure skips the rest, and the dots in the progress text mark the step.
			if (!dhcpEnabled){
				if (success) { publishProgress(new String[] {activity.getString(R.string.prefs_config_saving_dhcp_settings) + "."}); success = sendWithRetry(ipSetRequest); }
				if (success) { publishProgress(new String[] {activity.getString(R.string.prefs_config_saving_dhcp_settings) + ".."}); success = sendWithRetry(subnetSetRequest); }
				if (success) { publishProgress(new String[] {activity.getString(R.string.prefs_config_saving_dhcp_settings) + "..."});success = sendWithRetry(gatewaySetRequest); }
				if (success) { publishProgress(new String[] {activity.getString(R.string.prefs_config_saving_dhcp_settings) + ".."}); success = sendWithRetry(portSetRequest); }
			}
			
			if (success) { publishProgress(new String[] {getString(R.string.prefs_config_saved_dhcp)}); } 
			else { publishProgress(new String[] {getString(R.string.prefs_config_could_not_save_dhcp)}); }
			// Pauses three seconds so the final message stays on screen before onPostExecute runs.
			sleepQuietly(3000);
			return success;
		}

		/**
		 * Calls execute until it returns true or maxRetries attempts are used; an
		 * ErrorInResponseException is printed and counts as a failed try. For example false,
		 * exception, true takes three calls and returns true, while five failures return false.
		 */
		private boolean sendWithRetry(final ConfRequest request) {
			int tries = 0;
			boolean success = false;
			while (tries < maxRetries && !success) {
				try {
					success = request.execute();
				} catch (ErrorInResponseException e) {
					e.printStackTrace();
				}
				tries++;
			}
			return success;
		}
		
	}
	
	 // Background task
	private final class FetchConfigTask extends SleepingTask {

		@Override
		protected Object doInBackground(final Object... params) {
			return fetchConfig();
		 }
		
		@Override
		 protected void onPostExecute(final Object result) {
			// A null result, from an IOException in fetchConfig, leaves the form as it is.
			ConfGetResponse response = (ConfGetResponse) result;
			// Set the data
			if (response != null) {
				// setChecked fires DhcpCheckedListener on a change, which updates dhcpEnabled and
				// the extras; each setText below likewise fires its watcher.
				dhcpCheckBox.setChecked(response.isDhcp());
				staticIp = response.getIp();
				ipAddressField.setText(staticIp);
				// The mask is set after the IP, so the device's mask replaces any default
				// IpTextWatcher put in while the IP text was set.
				subnetMask = response.getSubnet();
				subnetField.setText(subnetMask);
				gateway = response.getGateway();
				gatewayField.setText(gateway);
				port = response.getPort();
				portField.setText(port);
				updateFieldVisibility();
			}
		 }
		
		 
		 private ConfGetResponse fetchConfig() {
			try {
				ConfGetRequest request = new ConfGetRequest(ConfigActivity.getConfigModeConnectionInfo());
				// Runs on the background thread; an IOException is printed and turned into null.
				return request.execute();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			 
		 }
		
	}

}
