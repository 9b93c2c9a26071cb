/*
 * Builds the preference screen for adding a remote, with a name field and a pairing code field
 * that both write into the inherited parcel. The name listener stores typed text as the parcel
 * name. The code field opens a code picker, and its result is stored as the parcel address. After
 * either change, refreshPreview updates the two fields and the save menu item, and saving needs a
 * non-empty name and address. The save menu item builds a DeviceAddTask carrying a
 * RemoteAddRequest made from the connection info and the parcel's name and address.
 */
package nl.daldevio.android.device.remote;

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
import nl.daldevio.library.io.request.device.remote.RemoteAddRequest;

public class RemoteAddFragment extends SwitchAddFragment {

    //region Fields

    /**
     * The field containing the code.
     */
    protected Preference codeField;

    /**
     * The field containing the name.
     */
    protected HWEditTextPreference nameField;

    /**
     * The application.
     */
    protected DaldeVioApplication application = DaldeVioApplication.getInstance();

    /**
     * The logging tag.
     */
    protected String tag = RemoteAddFragment.class.getSimpleName();

    //endregion


    //region SwitchAddFragment

    @Override
    protected final void initViews() {
        // prepare preference screen.
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getActivity()));

        // load resources.
        addPreferencesFromResource(R.xml.remote_add_prefs);

        // cache the preferences.
        String nameFieldKey = "name";
        // The cast expects the "name" key in remote_add_prefs to be an HWEditTextPreference; if
        // the key were missing, findPreference would return null and the next line would throw.
        nameField = (HWEditTextPreference) findPreference(nameFieldKey);
        nameField.setTitle(R.string.prefs_smart_remote_name);
        nameField.setDialogTitle(R.string.prefs_smart_remote_name);
        nameField.setDialogMessage(R.string.prefs_smart_remote_name_edit_msg);
        // The listener copies the new text into parcel's name and calls refreshPreview, so the
        // save item follows what is typed.
        RemoteAddPreferenceChangeListener preferenceChangeListener = new RemoteAddPreferenceChangeListener(this);
        nameField.setOnPreferenceChangeListener(preferenceChangeListener);

        String codeFieldKey = "code";
        // No cast here, because only the generic title, summary and click listener methods are
        // used on this field.
        codeField = findPreference(codeFieldKey);
        codeField.setTitle(getString(R.string.pref_pair));
        codeField.setSummary(getString(R.string.pref_smart_remote_pair_sum));
        // A click calls openCodeSelection, which is the only route in this file to set the parcel
        // address.
        codeField.setOnPreferenceClickListener(new RemoteAddPreferenceClickListener(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole parcel is stored as bytes under this key, so the entered name and code can be
        // restored with the fragment.
        outState.putByteArray("nl.daldevio.state.bytes", parcel.toBytes());
    }

    @Override
    protected final boolean isSaveEnabled() {
        // Both values must be non-null and non-empty: name "Hall" with address "" gives false, and
        // name "Hall" with any non-empty code gives true.
        return parcel.getName() != null
                && parcel.getName().length() > 0
                && parcel.getAddress() != null
                && parcel.getAddress().length() > 0;
    }

    @Override
    protected final void openCodeSelection() {
        // Generating a code and entering one by hand are both turned off, so the picker can only
        // return an existing code. Request code 0 is never checked in onActivityResult.
        Intent intent = new Intent(getActivity(), CodeSelectionActivity.class);
        intent.putExtra("nl.daldevio.codes.DeviceType", DeviceType.Remote);
        intent.putExtra("nl.daldevio.codes.AllowGenerateCode", false);
        intent.putExtra("nl.daldevio.codes.AllowManualCode", false);

        startActivityForResult(intent, 0);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // False is returned whatever the item, so the menu event is never marked as handled here.
        if (item.getItemId() == R.id.menu_save) {
            // create the add task.
            activeTask = createSaveTask();
            // execute the task async.
            activeTask.execute();
            // show progress while the task runs.
            if (activeTask != null && activeTask.getStatus() != AsyncTask.Status.FINISHED) {
                // Progress is shown only while the new task has not reached FINISHED; otherwise it
                // is cleared by passing null text.
                showProgress(
                        getString(R.string.pref_smart_remote_adding_title),
                        getString(R.string.pref_smart_remote_adding_message)
                );
            } else {
                // hide the progress dialog.
                showProgress((String) null, null);
            }
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On OK the "code" extra becomes the address. If that extra is absent the address becomes
        // null, refreshPreview leaves the code field as it was, and saving stays disabled.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // read the extra and set the code.
            parcel.setAddress(data.getStringExtra("code"));
            // refresh.
            refreshPreview();
        } else if (resultCode == Activity.RESULT_CANCELED && data != null) {
            // A cancel whose extras carry reset=true clears the address to "", which disables
            // saving. A cancel without data, or without the reset flag, changes nothing.
            if (data.getBooleanExtra("reset", false)) {
                // user pressed reset.
                parcel.setAddress("");
                refreshPreview();
            }
        }
    }

    @Override
    protected final void refreshPreview() {
        // code field.
        if (codeField != null
                && parcel != null
                && parcel.getAddress() != null
                && parcel.getAddress().length() > 0) {
            // The code field switches to the paired title and summary only when an address is
            // present. Clearing the address does not switch these texts back here.
            codeField.setTitle(R.string.prefs_pairing_smart_led_title);
            codeField.setSummary(R.string.prefs_pairing_smart_led_sum);
        }
        // name field.
        if (nameField != null
                && parcel != null
                && parcel.getName() != null) {
            // The parcel name is copied into both the dialog text and the summary, so a restored
            // parcel shows its name again.
            nameField.setText(parcel.getName());
            nameField.setSummary(parcel.getName());
        }

        // This runs on every refresh, so the save item tracks the parcel after either field
        // changes.
        refreshSaveMenuItem();
    }

    @Override
    protected final DeviceAddTask createSaveTask() {
        // The name and address are read from the parcel at the moment the save is tapped, so later
        // edits do not reach this request.
        return new DeviceAddTask(
                this,
                new RemoteAddRequest(
                        application.getConnectionInfo(),
                        parcel.getName(),
                        parcel.getAddress()
                )
        );
    }

    @Override
    protected final String getProgressTitle() {
        // These strings are the same as the ones onOptionsItemSelected passes to showProgress.
        return getString(R.string.pref_smart_remote_adding_title);
    }

    @Override
    protected final String getProgressMessage() {
        return getString(R.string.pref_smart_remote_adding_message);
    }

    @Override
    protected final String getSuccessMessage() {
        return getString(R.string.pref_smart_remote_adding_success);
    }

    @Override
    protected final int getTitleResId() {
        return R.string.dev_smart_remote;
    }

    //endregion

}
