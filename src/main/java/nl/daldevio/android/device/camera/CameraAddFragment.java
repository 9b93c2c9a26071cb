/*
 * Preference screen for adding a camera, with the DeviceParcel in device as the one record of what
 * the user entered. The username and password listeners write input into that parcel and then call
 * updatePreferencesFromDevice, which pushes every value back into the preferences and restarts
 * verification through CameraVerifier. initViews inflates the preferences, fills the brand list
 * from CameraDatabase and wires the listeners, and updateModelPreference rebuilds the model list
 * for the chosen brand. isSaveEnabled gates saving, createSaveTask turns the parcel into a
 * CameraAddRequest run by DeviceAddTask, and onDeviceAddResult receives the outcome.
 */
package nl.daldevio.android.device.camera;

import android.os.Bundle;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.adddevice.form.DeviceAddTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.AbstractDeviceAddFragment;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.preference.AlphaNumericalEditTextPreference;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.library.device.camera.CameraDatabase;
import nl.daldevio.library.device.camera.CameraDatabase.Brand;
import nl.daldevio.library.device.camera.CameraDatabase.Model;
import nl.daldevio.library.io.request.device.DeviceAddRequest;
import nl.daldevio.library.io.request.device.camera.CameraAddRequest;

/**
 * Camera add fragment.
 */
public class CameraAddFragment extends AbstractDeviceAddFragment
{

    private HWEditTextPreference usernamePreference;
    private HWEditTextPreference passwordPreference;
    private HWEditTextPreference ipAddressPreference;
    private HWEditTextPreference portPreference;
    private PreferenceCategory cameraModelCategory;
    private AlphaNumericalEditTextPreference namePreference = null;
    /**
     * Created in onCreate so it exists before onPause or createSaveTask cancel it;
     * updatePreferencesFromDevice asks it to verify the current parcel.
     */
    private CameraVerifier presenter = null;

    /**
     * This holds the various device added through the preference screen.
     */
    DeviceParcel device = new DeviceParcel();
    /**
     * Log tag used when a device was added.
     */
    private String TAG = CameraAddFragment.class.getSimpleName();
    CheckBoxPreference invertPreference;
    private PreferenceCategory invertCategory;
    private PreferenceCategory connectivityCategory;
    ListPreference brandPreference;
    /**
     * Not fixed after inflation: updateModelPreference swaps in a fresh ListPreference each time a
     * brand value is present.
     */
    private ListPreference modelPreference;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        presenter = new CameraVerifier(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Without saved state the screen is left as set up elsewhere; only a successfully decoded
        // parcel replaces the fresh one.
        if (savedInstanceState != null)
        {
            // The key must match the one written in onSaveInstanceState.
            byte[] state = savedInstanceState.getByteArray("nl.daldevio.state.bytes");
            DeviceParcel savedDevice = (DeviceParcel) DeviceParcel.fromBytes(state);
            if (savedDevice != null)
            {
                device = savedDevice;
                // initViews inflates the XML again, so the screen is emptied first to avoid a
                // second copy of every preference.
                getPreferenceScreen().removeAll();
                initViews();
                // Runs after initViews because it writes into the preference fields that initViews
                // looks up.
                updatePreferencesFromDevice();
            }
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {


    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Stops any running verification once the screen is no longer in the foreground.
        presenter.cancelVerification();
    }

    @Override
    protected final DeviceAddTask createSaveTask()
    {
        // Verification is stopped before the add request is built so the two do not run together.
        presenter.cancelVerification();

        DeviceParcel camera = device;
        // Arguments are positional and follow the CameraAddRequest constructor: name, firmware
        // version, port, host, path, channel count and poll interval taken from the parcel.
        return new DeviceAddTask(this, new CameraAddRequest(
                DaldeVioApplication.getInstance().getConnectionInfo(),
                camera.getName(),
                camera.getFirmwareVersion(),
                camera.getPort(),
                camera.getHost(),
                camera.getPath(),
                camera.getChannelCount(),
                camera.getPollInterval()));
    }

    /**
     * Initialize view components
     */
    @Override
    protected final void initViews()
    {
        DeviceParcel camera = device;
        // Inflates the camera preferences; a second call would add duplicates, which is why the
        // restore path clears the screen first.
        addPreferencesFromResource(R.xml.camera_add_prefs);

        cameraModelCategory = (PreferenceCategory) findPreference("cat_cam_model");

        brandPreference = (ListPreference) findPreference("brand");
        brandPreference.setDialogTitle(R.string.prefs_cam_brand);
        modelPreference = (ListPreference) findPreference("model");
        modelPreference.setDialogTitle(R.string.prefs_cam_model);

        // Builds two index-aligned arrays: values holds each brand id as decimal text and
        // brandNames the label shown for it, in HashMap iteration order, so the list is not
        // sorted.
        HashMap<Integer, Brand> brands = CameraDatabase.getInstance().getBrands();
        String[] values = new String[brands.size()];
        String[] brandNames = new String[brands.size()];
        int i = 0;
        Iterator<Entry<Integer, Brand>> it = brands.entrySet().iterator();
        while (it.hasNext())
        {
            Entry<Integer, Brand> item = it.next();
            Brand brand = item.getValue();
            values[i] = "" + brand.getId();
            brandNames[i] = brand.getName();

            i++;
        }

        brandPreference.setEntryValues(values);
        brandPreference.setEntries(brandNames);
        brandPreference.setOnPreferenceChangeListener(new CameraBrandPreferenceListener(this));

        //Name
        namePreference = (AlphaNumericalEditTextPreference) findPreference("name");
        namePreference.setOnPreferenceChangeListener(new DeviceNameListener(this));

        //Username
        connectivityCategory = (PreferenceCategory) findPreference("enter_connectivity_settings");
        usernamePreference = (HWEditTextPreference) findPreference("username");
        usernamePreference.setOnPreferenceChangeListener(new UsernameChangeListener(this));

        //Password
        passwordPreference = (HWEditTextPreference) findPreference("password");
        passwordPreference.setOnPreferenceChangeListener(new PasswordChangeListener(this));

        //IP address
        ipAddressPreference = (HWEditTextPreference) findPreference("ip_address");
        ipAddressPreference.setOnPreferenceChangeListener(new AddressChangeListener(this));

        //Port
        portPreference = (HWEditTextPreference) findPreference("port");
        portPreference.setOnPreferenceChangeListener(new CameraStringPreferenceListener(this));

        //Inverted
        invertCategory = (PreferenceCategory) findPreference("cat_invert");
        invertPreference = (CheckBoxPreference) findPreference("invert");
        invertPreference.setOnPreferenceChangeListener(new CameraTogglePreferenceListener(this));

        // Model id 9918 gets a reduced form: the username field is relabelled as a camera id,
        // port, IP address and the invert option are removed, and the hidden IP and port fields
        // get fixed values because the save request still sends both.
        if (camera.getChannelCount() == 9918)
        {
            usernamePreference.setTitle(getString(R.string.pref_camera_id));
            usernamePreference.setDialogTitle(R.string.pref_camera_id);
            usernamePreference.setDialogMessage(R.string.pref_camera_id_desc);

            connectivityCategory.removePreference(portPreference);
            connectivityCategory.removePreference(ipAddressPreference);
            invertCategory.removePreference(invertPreference);

            getPreferenceScreen().removePreference(invertCategory);

            camera.setFirmwareVersion("cloud.hub.example");
            camera.setPort("80");
        }

        // Rebuilds the model list to match whatever brand value the preference holds at this
        // point.
        updateModelPreference();
    }

    /**
     * Update the preferences with the information of the passed device.
     */
    protected final void updatePreferencesFromDevice()
    {
        DeviceParcel camera = device;

        // An empty name shows a description as summary instead of a blank line.
        if (camera.getName().length() > 0)
        {
            namePreference.setText(device.getName());
            namePreference.setSummary(device.getName());
        }
        else
        {
            namePreference.setSummary(R.string.pref_name_description);
        }

        // A slot of -1 means no brand is chosen; the brand value is set before
        // updateModelPreference, which reads it to pick the model list.
        if (camera.getSlot() != -1)
        {
            Brand cameraBrand = CameraDatabase.getInstance().getBrand(camera.getSlot());
            brandPreference.setValue("" + camera.getSlot());
            brandPreference.setSummary(cameraBrand.getName());
        }

        updateModelPreference();

        // The parcel's channel count is used as the model id here; it is applied after the model
        // preference was rebuilt so it lands on the new list.
        if (camera.getChannelCount() != -1)
        {
            Model cameraModel = CameraDatabase.getInstance().getModel(camera.getChannelCount());
            modelPreference.setValue("" + camera.getChannelCount());
            modelPreference.setSummary(cameraModel.getName());
        }

        usernamePreference.setText(camera.getHost());
        usernamePreference.setSummary(camera.getHost());

        // For model 9918 an empty username is prefilled with a fixed suffix; this changes only the
        // preference text, not the parcel's host.
        if (camera.getChannelCount() == 9918
                && usernamePreference.getText().length() == 0)
        {
            usernamePreference.setText(".cameras.vendor.example");
        }

        passwordPreference.setText(camera.getPath());
        // The password itself is never shown as summary; a non-empty value shows only a fixed
        // "set" string.
        if (camera.getPath().length() == 0)
        {
            passwordPreference.setSummary("");
        }
        else
        {
            passwordPreference.setSummary(R.string.password_set);
        }

        ipAddressPreference.setText(camera.getFirmwareVersion());
        ipAddressPreference.setSummary(camera.getFirmwareVersion());

        portPreference.setText(camera.getPort());
        portPreference.setSummary(camera.getPort());

        // Because the username and password listeners call this method, each edit starts a new
        // verification of the parcel.
        presenter.verifyDevice(camera);

        // A poll interval above zero shows as checked: 0 leaves the box clear, 1 ticks it.
        invertPreference.setChecked(camera.getPollInterval() > 0);
        reloadOptions();
    }

    /**
     * Replaces the model preference instead of changing its entries in place, then reattaches it
     * to the model category.
     */
    final void updateModelPreference()
    {
        if (brandPreference.getValue() != null)
        {
            // The brand value holds a decimal id as written by initViews, so "12" becomes brand
            // 12.
            int id = Integer.parseInt(brandPreference.getValue());
            cameraModelCategory.removePreference(modelPreference);

            Brand cameraBrand = CameraDatabase.getInstance().getBrand(id);

            ListPreference newModelPreference = new ListPreference(this.getActivity());
            newModelPreference.setTitle(R.string.prefs_cam_model);
            // Not persistent, so a chosen model is not written to shared preferences; the key
            // stays "model" to match the inflated one.
            newModelPreference.setPersistent(false);
            newModelPreference.setKey("model");

            ArrayList<Model> models = cameraBrand.getModels();
            int i = 0;
            // modelEntries receives the ids and becomes the entry values, while modelValues
            // receives the names shown to the user.
            String[] modelEntries = new String[models.size()];
            String[] modelValues = new String[models.size()];
            while (i < models.size())
            {
                Model m = models.get(i);
                modelEntries[i] = "" + m.getId();
                modelValues[i] = m.getName();

                i++;
            }

            newModelPreference.setEntryValues(modelEntries);
            newModelPreference.setEntries(modelValues);
            newModelPreference.setDialogTitle(R.string.prefs_cam_model);
            // The listener gets the new preference because the old one has just been removed.
            newModelPreference.setOnPreferenceChangeListener(new CameraModelPreferenceListener(this, newModelPreference));

            modelPreference = newModelPreference;
            cameraModelCategory.addPreference(modelPreference);
        }
        else
        {
            // With no brand chosen the current model preference stays in place but cannot be
            // opened.
            modelPreference.setEnabled(false);
        }
    }

    /**
     * Only enable the register button on specific conditions.
     *
     * @return is a save possible.
     */
    @Override
    protected final boolean isSaveEnabled()
    {
        DeviceParcel camera = device;

        // Model 9918 needs only name, host, path and a brand slot of 0 or more; IP address and
        // port are not asked for in that form.
        if (camera.getChannelCount() == 9918 && camera.getName().length() > 0 && camera.getHost().length() > 0 && camera.getPath().length() > 0 && camera.getSlot() >= 0)
        {
            return true;
        }
        // Any other camera needs every text field non-empty and both brand and model chosen; a
        // parcel whose slot is -1 keeps saving disabled even with all text filled in.
        return camera.getName().length() != 0
                && camera.getFirmwareVersion().length() != 0
                && camera.getPort().length() != 0
                && camera.getHost().length() != 0
                && camera.getPath().length() != 0
                && camera.getSlot() != -1
                && camera.getChannelCount() != -1;
    }

    /**
     * Get the progress dialog title.
     * @return Progress dialog title
     */
    @Override
    protected final String getProgressTitle()
    {
        return getString(R.string.pref_camera_adding_title);
    }

    /**
     * Get the progress dialog message.
     * @return Progress dialog message
     */
    @Override
    protected final String getProgressMessage()
    {
        return getString(R.string.pref_camera_adding_message);
    }

    /**
     * Get the success message.
     * @return Success message for toast.
     */
    @Override
    protected final String getSuccessMessage()
    {
        return getString(R.string.pref_camera_adding_success);
    }

    /**
     * Task result listener
     * @param request Camera add request
     * @param taskResult Task result
     * @param newDeviceId New device ID
     */
    @Override
    public final void onDeviceAddResult(DeviceAddRequest request, TaskResult taskResult, int newDeviceId)
    {
        showProgress(null, null);
        if (taskResult == TaskResult.Success)
        {
            Log.i(TAG, "A new device was added with ID " + newDeviceId);
            Toast.makeText(getActivity(), getString(R.string.pref_camera_adding_success), Toast.LENGTH_SHORT).show();
            // Hands the device built from the successful request to the base class.
            onDeviceAdded(request.createDevice());
        }
        else
        {
            // The failure toast reads the exception from activeTask, so activeTask is cleared only
            // afterwards.
            Toast.makeText(getActivity(), getString(R.string.failed_to_add_the_device_error, activeTask.getException()), Toast.LENGTH_SHORT).show();
            activeTask = null;
        }
    }

    /**
     * Returns the live parcel, not a copy; listeners change it in place.
     */
    public final DeviceParcel getDevice()
    {
        return device;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // The parcel is stored as bytes so onActivityCreated can rebuild the screen with the same
        // values.
        outState.putByteArray("nl.daldevio.state.bytes", device.toBytes());
        super.onSaveInstanceState(outState);
    }

    /**
     * Get the title resource id.
     * @return Title resource id.
     */
    @Override
    protected final int getTitleResId()
    {
        return R.string.pref_add_camera;
    }

    /**
     * Listener for the username field; the entered text is stored in the parcel's host field.
     */
    static final class UsernameChangeListener implements Preference.OnPreferenceChangeListener {
        final CameraAddFragment owner;

        UsernameChangeListener(CameraAddFragment owner) {
            this.owner = owner;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            owner.getDevice().setHost((String)newValue);
            owner.updatePreferencesFromDevice();

            // Returning true lets the preference keep the new value.
            return true;
        }
    }

    /**
     * Listener for the password field; the entered text is stored in the parcel's path field and
     * the summary then only says a password is set.
     */
    static final class PasswordChangeListener implements Preference.OnPreferenceChangeListener {
        final CameraAddFragment owner;

        PasswordChangeListener(CameraAddFragment owner) {
            this.owner = owner;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            owner.getDevice().setPath((String) newValue);
            owner.updatePreferencesFromDevice();
            return true;
        }
    }
}
