/*
 * Base for preference-screen fragments that collect details for a new device and save them. When
 * the options menu is built it inflates the save menu and keeps the Menu, so refreshSaveMenuItem
 * can enable or grey out the save item according to isSaveEnabled. Pressing save asks the subclass
 * for a DeviceAddTask, runs it and shows a modal progress dialog. The task reports back through
 * onResult, which hides the dialog and then either adds the device and navigates back to the menu,
 * or shows a failure toast. Subclasses supply the views, title, texts and task.
 */
package nl.daldevio.android.device;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.data.devices.DeviceList;
import nl.daldevio.android.preference.PreferenceScreenFragment;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.adddevice.form.DeviceAddListener;
import nl.daldevio.android.adddevice.form.DeviceAddTask;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.request.device.DeviceAddRequest;

public abstract class AbstractDeviceAddFragment extends PreferenceScreenFragment implements DeviceAddListener {
	
    /**
     * The most recent save task. The failure branch of onDeviceAddResult reads its exception
     * before clearing it, so it must still be set when a failed result arrives.
     */
    protected DeviceAddTask activeTask = null;
    
    /**
     * Null until onCreateOptionsMenu runs; refreshSaveMenuItem does nothing while it is null.
     */
    protected Menu optionsMenu = null;
    
    /**
     * Created on the first showProgress call that has both texts, then reused for later calls.
     */
    private ProgressDialog progressDialog = null;


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.save_menu, menu);
        optionsMenu = menu;
        // Syncs the freshly inflated save item with the current form state.
        refreshSaveMenuItem();
    }

    /**
     * Sets both the enabled flag and the matching icon, so the two never disagree. Subclasses can
     * call it whenever input changes. It assumes save_menu contains menu_save.
     */
    public final void refreshSaveMenuItem() {
        if (optionsMenu != null) {
            MenuItem item = optionsMenu.findItem(R.id.menu_save);
            if (isSaveEnabled()) {
                item.setEnabled(true);
                item.setIcon(R.drawable.ic_action_accept);
            } else {
                item.setEnabled(false);
                item.setIcon(R.drawable.ic_action_accept_inactive);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	if (item.getItemId() == R.id.menu_save) {
    		
            // Each press creates a new task. An AsyncTask can be executed only once, so an old one
            // cannot be restarted.
            activeTask = createSaveTask();
            activeTask.execute();
            
            // The task is started before the dialog is shown. If it already reports FINISHED, the
            // dialog is dismissed instead of opened.
            if (activeTask != null && activeTask.getStatus() != AsyncTask.Status.FINISHED) {
                showProgress(getProgressTitle(), getProgressMessage());
            } else {
            	showProgress(null, null);
            }
    	}
    	return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Without this the fragment never receives onCreateOptionsMenu, and the save item would
        // not appear.
        setHasOptionsMenu(true);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getTitleResId());
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        // Sets the activity title as well as the action bar title.
        getActivity().setTitle(getTitleResId());

        // Views are built before the menu is reloaded, so isSaveEnabled can inspect them when the
        // save item is refreshed.
        initViews();
        
        reloadOptions();
    }

    protected abstract void initViews();

    protected abstract boolean isSaveEnabled();

    /**
     * Asks the activity to rebuild its options menu, which runs onCreateOptionsMenu again and
     * through it refreshSaveMenuItem.
     */
    protected final void reloadOptions() {
    	getActivity().supportInvalidateOptionsMenu();
        isSaveEnabled();
    }

    protected abstract int getTitleResId();

    /**
     * Must return a new, unstarted task that reports to this fragment as its DeviceAddListener.
     */
    protected abstract DeviceAddTask createSaveTask();

    protected abstract String getProgressTitle();

    protected abstract String getProgressMessage();

    protected abstract String getSuccessMessage();

    /**
     * Listener callback from the task; it only forwards to onDeviceAddResult.
     */
    @Override
    public void onResult(DeviceAddRequest deviceAddRequest, TaskResult result, int newDeviceId) {
        onDeviceAddResult(deviceAddRequest, result, newDeviceId);
    }

    /**
     * The progress dialog is hidden first on both outcomes. On success the device object is built
     * from the request; newDeviceId is only logged. On failure the toast text is formatted with
     * the active task's exception, and the task reference is dropped.
     */
    public void onDeviceAddResult(DeviceAddRequest deviceAddRequest, TaskResult result, int newDeviceId) {
        showProgress(null, null);
        if (result == TaskResult.Success) {
            Log.i("DeviceAdd", "A new device was added with ID " + newDeviceId);
            Toast.makeText(getActivity(), getSuccessMessage(), Toast.LENGTH_SHORT).show();
            onDeviceAdded(deviceAddRequest.createDevice());
        } else {
            Toast.makeText(getActivity(), getString(R.string.failed_to_add_the_device_error, activeTask.getException()), Toast.LENGTH_SHORT).show();
            activeTask = null;
        }
    }

    /**
     * Adds the device to the application's list, invalidates the DeviceList singleton and
     * broadcasts a status-updated intent so receivers refresh. It then leaves the add screen
     * through NavigationUtils. Subclasses may override it to change this follow-up.
     */
    protected void onDeviceAdded(DaldeVioDevice newDevice) {
    	DaldeVioApplication hwApp = DaldeVioApplication.getInstance();
        Log.d("DeviceAdd", "Added new device: " + newDevice);
        hwApp.getDevices().add(newDevice);
        DeviceList.getInstance().invalidate();
        hwApp.sendBroadcast(new Intent("nl.daldevio.android.STATUS_UPDATED"));
        NavigationUtils.finishToMenu2(this);        
    }
    
    /**
     * Both texts non-null shows the dialog; if either is null it hides any visible dialog. For
     * example, showProgress(null, null) dismisses it. The dialog is not cancelable, so the user
     * cannot dismiss it while the task runs.
     */
    public final void showProgress(String title, String message) {
        if (title != null && message != null) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this.getActivity(), R.style.Greyhound_Dialog);
                progressDialog.setCancelable(false);
            }
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
            progressDialog.show();
        } else {
	        if (progressDialog != null && progressDialog.isShowing()) {
	            progressDialog.dismiss();
	        }
        }
    }

	
}
