package nl.daldevio.android.device.camera;

import android.os.Bundle;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceCategory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import nl.daldevio.android.R;
import nl.daldevio.android.api.devices.edit.DeviceEditTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.AbstractDeviceEditFragment;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.device.NavigationUtils;
import nl.daldevio.android.parcel.MarshallableParcelable;
import nl.daldevio.android.preference.AlphaNumericalEditTextPreference;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.library.device.Camera;
import nl.daldevio.library.device.camera.CameraDatabase;
import nl.daldevio.library.io.request.device.camera.CameraEditRequest;

/**
 * Edits a camera through a DeviceParcel whose fields carry camera data: host holds the username,
 * path the password, firmwareVersion the IP, pollInterval the camera mode, slot the brand id and
 * channelCount the model id. In slot and channelCount, -1 means not chosen.
 */
public final class CameraSettingsFragment2 extends AbstractDeviceEditFragment {

    /** Reference to the application. */
    private DaldeVioApplication application = DaldeVioApplication.getInstance();

    /** Reference to the camera added or edited. */
    private Camera camera = null;

    /** The fragment parcel */
    DeviceParcel parcel;

    /**
     * Category to load the camera mode.
     */
    private PreferenceCategory modelCategory;

    /**
     * Connectivity Category.
     */
    private PreferenceCategory connectivityCategory;

    private PreferenceCategory invertCategory;

    /**
     * The preference to enter the camera name.
     */
    private HWEditTextPreference namePreference;

    /**
     * The preference to enter the camera username.
     */
    private HWEditTextPreference usernamePreference;

    /**
     * The preference to enter the camera password.
     */
    private HWEditTextPreference passwordPreference;

    /**
     * The preference to enter the camera ip.
     */
    private HWEditTextPreference ipAddressPreference;

    /**
     * The preference to enter the camera port.
     */
     private HWEditTextPreference portPreference;

    /**
     * The preference to enter camera brand.
     */
    ListPreference brandPreference;

    /**
     * The preference to enter the camera model.
     */
    private ListPreference modelPreference;

    CheckBoxPreference invertPreference;

    /**
     * Utility to check the camera data.
     */
    private CameraVerifier summaryUpdater;

    /**
     * Utility to catch the mode switch.
     */
    private CameraPresetManager modeSwitcher;

    /** Creates new view and sets the menu. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Let super create the list.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Try to get the device, if fails return to menu.
        camera = (Camera) getDevice();
        // Without a device there is nothing to edit, so the screen is closed. summaryUpdater and
        // modeSwitcher then stay null.
        if (camera == null) {
            NavigationUtils.finishToMenu2(this);
            return view;
        }

        // Now create some preference change objects.
        summaryUpdater = new CameraVerifier(this);
        // Both helpers are created only here, so refreshPreferences and onPause depend on
        // onCreateView having found a camera.
        modeSwitcher = new CameraPresetManager(this);

        return view;
    }

    /**
     * Left empty; the preferences are added in populateViews.
     */
    @Override
    public void onCreatePreferences(Bundle savedState, String rootKey) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Restore state.
        if (savedInstanceState != null) {

            // Load the bytes.
            byte[] state_bytes = savedInstanceState.getByteArray("nl.daldevio.state.bytes");

            // Try to create a parcel
            DeviceParcel parcel = (DeviceParcel) MarshallableParcelable.fromBytes(state_bytes);
            // A parcel restored from the saved bytes replaces the current one, so populateViews
            // keeps the edits instead of reloading them from the camera. If the bytes cannot be
            // read, the current parcel stays.
            if (parcel != null) {
                this.parcel = parcel;
            }
        }

        camera = (Camera) getDevice();
    }

    /** Refreshes the preferences on resume. */
    @Override
    public void onResume() {

        Log.d("test", "onresume");

        // now start loading the device.
        refreshPreferences();

        // Let super do its own stuff.
        super.onResume();
    }

    /** Pause from super. */
    @Override
    public void onPause() {
        // Stops a running verification before the screen goes to the background.
        summaryUpdater.cancelVerification();
        super.onPause();
    }

    /** Populates the general preferences. **/
    @Override
    protected void populateViews() {

        // Before creating get rid of the old.
        if (getPreferenceScreen() != null) {
            // populateViews runs again after a model change, so the old preferences are removed
            // before the XML is added again.
            getPreferenceScreen().removeAll();
        }

        // Add the preferences.
        addPreferencesFromResource(R.xml.camera_add_prefs);

        // This category will load the camera mode.
        modelCategory = (PreferenceCategory) findPreference("cat_cam_model");

        // Now the list.
        brandPreference = (ListPreference) findPreference("brand");
        brandPreference.setDialogTitle(R.string.prefs_cam_brand);

        modelPreference = (ListPreference) findPreference("model");
        modelPreference.setDialogTitle(R.string.prefs_cam_model);

        // HashMap iteration order is not defined, so the brand list order can vary. Keys and names
        // are filled at the same index, which keeps each name aligned with its id.
        HashMap<Integer,CameraDatabase.Brand> map = CameraDatabase.getInstance().getBrands();
        String[] brandKeys = new String[map.size()];
        String[] brandNames = new String[map.size()];

        int i = 0;
        for (Map.Entry<Integer,CameraDatabase.Brand> entry : map.entrySet()) {

            CameraDatabase.Brand brand = entry.getValue();

            brandKeys[i] = brand.getId() + "";
            brandNames[i] = brand.getName();
            i++;
        }
        brandPreference.setEntryValues(brandKeys);
        brandPreference.setEntries(brandNames);

        // Fire change event.
        brandPreference.setOnPreferenceChangeListener(new BrandChangeListener(this));

        //This category hold all connectivity preference.
        connectivityCategory = (PreferenceCategory) findPreference("enter_connectivity_settings");

        // First item is the camera name.
        namePreference = (AlphaNumericalEditTextPreference) findPreference("name");
        namePreference.setOnPreferenceChangeListener(new CameraNameListener(this));

        // The camera username.
        usernamePreference = (HWEditTextPreference) findPreference("username");
        usernamePreference.setOnPreferenceChangeListener(new UsernameChangeListener(this));

        // The camera password.
        passwordPreference = (HWEditTextPreference) findPreference("password");
        passwordPreference.setOnPreferenceChangeListener(new PasswordChangeListener(this));

        // CAMERA IP.
        ipAddressPreference = (HWEditTextPreference) findPreference("ip_address");
        ipAddressPreference.setOnPreferenceChangeListener(new IpAddressChangeListener(this));

        // CAMERA PORT.
        portPreference = (HWEditTextPreference) findPreference("port");
        portPreference.setOnPreferenceChangeListener(new PortChangeListener(this));

        invertCategory = (PreferenceCategory) findPreference("cat_invert");

        // CAMERA MODE.
        invertPreference = (CheckBoxPreference) findPreference("invert");
        invertPreference.setOnPreferenceChangeListener(new InvertChangeListener(this));

        // Load info in the parcel.
        if (parcel == null) {

            // The parcel is built from the camera only once. Later runs keep the edited values
            // already in it.
            camera = (Camera) getDevice();

            DeviceParcel parcel = new DeviceParcel();

            parcel.setName(camera.getName());
            parcel.setHost(camera.getUsername());
            parcel.setPath(camera.getPassword());
            parcel.setFirmwareVersion(camera.getIp());
            parcel.setPort(camera.getPort());
            parcel.setPollInterval(camera.getCameraMode());

            CameraDatabase.Model model = CameraDatabase.getInstance().getModel(camera.getCameraModel());
            // The model id is stored even when the database does not know it. The brand is then
            // left at the parcel default.
            parcel.setChannelCount(camera.getCameraModel());

            if (model != null) {
                parcel.setSlot(model.getBrandID());
            }

            this.parcel = parcel;
        }

        // Remove port and ip for the cloud camera (model 9918) and change the description.
        if (parcel.getChannelCount() == 9918) {

            // Update visuals.
            usernamePreference.setTitle(getString(R.string.pref_camera_id));
            usernamePreference.setDialogTitle(R.string.pref_camera_id);
            usernamePreference.setDialogMessage(R.string.pref_camera_id_desc);

            // Removing these hides them for the cloud model. The next populateViews restores them
            // from the XML.
            connectivityCategory.removePreference(portPreference);
            connectivityCategory.removePreference(ipAddressPreference);
            
            invertCategory.removePreference(invertPreference);
            getPreferenceScreen().removePreference(invertCategory);

            // Set port and ip to the cloud host.
            parcel.setFirmwareVersion("cloud.vendor.example");
            // Overwrites IP and port in the parcel, so createEditTask saves these values, and they
            // remain after switching to another model.
            parcel.setPort("80");
        }
    }


    /**
     * Creates the preference for selecting the models.
     *
     * @param brand
     *            The selected brand.
     */
    private ListPreference createModelPreference(CameraDatabase.Brand brand) {

        // Built in code on each refresh so the entries are the models of the given brand. It is
        // not persistent; the value lives in the parcel.
        ListPreference model = new ListPreference(getActivity());
        model.setKey("model");
        model.setTitle(R.string.prefs_cam_model);
        model.setPersistent(false);

        ArrayList<CameraDatabase.Model> models = brand.getModels();
        String[] modelsKeys = new String[models.size()];
        String[] modelNames = new String[models.size()];

        for (int j = 0; j < models.size(); j++) {

            CameraDatabase.Model pref = models.get(j);

            modelsKeys[j] = pref.getId() + "";
            modelNames[j] = pref.getName();
        }

        model.setEntryValues(modelsKeys);
        model.setEntries(modelNames);

        model.setDialogTitle(R.string.prefs_cam_model);

        // Fire change event.
        model.setOnPreferenceChangeListener(new ModelChangeListener(this,model));

        return model;
    }

    /** Creates a request and executes that. */
    @Override
    protected DeviceEditTask createEditTask() {

        // Stop the verifier.
        summaryUpdater.cancelVerification();

        // Update the camera.
        camera.setName(parcel.getName());
        // Copies the parcel back using the same field mapping as when the parcel was built in
        // populateViews.
        camera.setIp(parcel.getFirmwareVersion());
        camera.setPort(parcel.getPort());
        camera.setUsername(parcel.getHost());
        camera.setPassword(parcel.getPath());
        camera.setCameraModel(parcel.getChannelCount());
        camera.setCameraMode(parcel.getPollInterval());

        // Create the request.
        CameraEditRequest request = new CameraEditRequest(application.getConnectionInfo(), camera);

        return new DeviceEditTask(this, request);
    }

    @Override
    protected String getProgressTitle() {
        return this.getString(R.string.pref_camera_updating_title);
    }

    @Override
    protected String getProgressMessage() {
        return this.getString(R.string.pref_camera_updating_message);
    }

    @Override
    protected String getSuccessMessage() {
        return this.getString(R.string.pref_camera_updating_success);
    }

    /**
     * The cloud model needs only a name, id, password and a brand id of 0 or more. Any other model
     * needs every text field filled and both a brand and a model chosen.
     */
    @Override
    protected boolean canSave() {

        // First check the parcel
        DeviceParcel parcel = this.parcel;

        // If the cloud camera check only the name, id and password.
        if (parcel.getChannelCount() == 9918 &&
                parcel.getName().length() > 0 &&
                parcel.getHost().length() > 0 &&
                parcel.getPath().length() > 0 &&
                parcel.getSlot() >= 0) {
            return true;
        }

        // Normal check.
        return parcel != null && parcel.getName().length() != 0 &&
                parcel.getFirmwareVersion().length() != 0 &&
                parcel.getPort().length() != 0 &&
                parcel.getHost().length() != 0 &&
                parcel.getPath().length() != 0 &&
                parcel.getSlot() != -1 &&
                parcel.getChannelCount() != -1;
    }

    /**
     * Refreshes the preferences, call after changes of the parcel.
     */
    protected void refreshPreferences() {

        // Set the name.
        DeviceParcel parcel = this.parcel;
        // namePreference stays null until populateViews has run.
        if (namePreference != null) {

            namePreference.setText(parcel.getName());
            namePreference.setSummary(parcel.getName());
        }

        // Retrieve the brand ID and set the summary.
        if (parcel.getSlot() != -1) {

            CameraDatabase.Brand brand = CameraDatabase.getInstance().getBrand(parcel.getSlot());

            // setValue selects the entry matching the brand id. The summary is set only when the
            // database knows the brand.
            this.brandPreference.setValue(parcel.getSlot() + "");
            if (brand != null) {
                this.brandPreference.setSummary(brand.getName());
            }
        }

        // Add for each of the models a separate item in the menu.
        if (brandPreference.getValue() != null) {

            // Add models.
            int model = Integer.parseInt(brandPreference.getValue());
            // The model list is removed and created again for the current brand, so a brand change
            // shows that brand's models.
            modelCategory.removePreference(modelPreference);

            // Add a new list preference for each.
            modelPreference = createModelPreference(CameraDatabase.getInstance().getBrand(model));
            modelCategory.addPreference(modelPreference);
        }
        else {
            // Without a brand there is no model list to fill.
            modelPreference.setEnabled(false);
        }

        // Show the model in the summary.
        if (parcel.getChannelCount() != -1) {

            CameraDatabase.Model model = CameraDatabase.getInstance().getModel(parcel.getChannelCount());

            modelPreference.setValue(parcel.getChannelCount() + "");
            if (model != null) {
                modelPreference.setSummary(model.getName());
            }
        }

        // The username.
        this.usernamePreference.setText(parcel.getHost());
        this.usernamePreference.setSummary(parcel.getHost());

        // The password.
        this.passwordPreference.setText(parcel.getPath());
        // The summary never shows the password itself, only an empty text or a marker string.
        if(parcel.getPath().length() == 0){
            this.passwordPreference.setSummary("");
        }
        else{
            this.passwordPreference.setSummary(R.string.password_set);
        }

        // The ip address.
        this.ipAddressPreference.setText(parcel.getFirmwareVersion());
        this.ipAddressPreference.setSummary(parcel.getFirmwareVersion());

        // The port.
        this.portPreference.setText(parcel.getPort());
        this.portPreference.setSummary(parcel.getPort());

        // The model.
        Log.d("test", "model: " + parcel.getChannelCount());

        // Add the model extra preferences and start the summary updater, this runs a verification on the preference
        // values.
        summaryUpdater.verifyDevice(parcel);

        // Presets are shown only for model id 0; every other model clears them.
        if (this.parcel.getChannelCount() == 0) {
            modeSwitcher.showPresets();
        }
        else {
            modeSwitcher.clearPresets();
        }

        // The camera mode.
        Log.d("test","cameraMode: " + parcel.getPollInterval() + " toboolean: " + (parcel.getPollInterval() > 0));
        // InvertChangeListener stores the mode as 0 or 1, and any value above 0 shows as checked.
        this.invertPreference.setChecked(parcel.getPollInterval() > 0);

        // Now refresh the options menu.
        refreshOptionsMenu();
    }

    public DeviceParcel getParcel() {
        return parcel;
    }

    /**
     * Save the parcel state in the bytearray.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Save state from super.
        super.onSaveInstanceState(outState);

        // Save the bytes.
        if (parcel != null) {
            // Stored under the same key that onActivityCreated reads back.
            outState.putByteArray("nl.daldevio.state.bytes", parcel.toBytes());
        }
    }

}
