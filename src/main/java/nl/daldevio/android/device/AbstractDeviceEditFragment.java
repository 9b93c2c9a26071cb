/*
 * Provides the shared behaviour of a device edit screen: it finds the device named in the fragment
 * arguments in the application device list, lets subclasses fill the views and decide whether
 * saving is allowed, and offers save and delete in the options menu. Save creates a subclass task,
 * runs it, and shows a modal progress dialog while that task is unfinished. Delete asks for
 * confirmation through a dialog whose buttons use the two listener classes. Both kinds of result
 * come back through the onResult callbacks, which report the outcome, clear editTask, hide the
 * progress and finish editing on success.
 */
package nl.daldevio.android.device;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.android.api.devices.edit.DeviceEditListener;
import nl.daldevio.android.api.devices.edit.DeviceEditTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.data.devices.DeviceList;
import nl.daldevio.android.preference.PreferenceScreenFragment;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.request.device.DeviceEditRequest;
import nl.daldevio.library.io.request.device.DeviceRemoveRequest;

public abstract class AbstractDeviceEditFragment extends PreferenceScreenFragment implements DeviceProvider, DeviceActionListener,
                                                                                             DeviceEditListener {

    private Menu                 optionsMenu;

    protected DeviceEditTask     editTask       = null;
    protected AlertDialog        dialog         = null;
    private ProgressDialog       progressDialog = null;

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.edit_menu, menu);
        optionsMenu = menu;

        // The save item reflects canSave only when the menu is built; refreshOptionsMenu
        // invalidates the menu so this runs again with a fresh answer.
        final MenuItem item = optionsMenu.findItem(R.id.menu_save);
        if (canSave()) {
            item.setEnabled(true);
            item.setIcon(R.drawable.ic_action_accept);

        } else {
            item.setEnabled(false);
            item.setIcon(R.drawable.ic_action_accept_inactive);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_save:
                // A new task is made for every save; updateProgress runs after execute, so the
                // task is not yet finished and the subclass title and message are shown.
                editTask = createEditTask();
                editTask.execute();
                updateProgress();
                return true;
            case R.id.menu_delete:
                final DaldeVioDevice d = getDevice();
                // The dialog is kept in a field so onDetach can dismiss it; title and message both
                // format the device name.
                final AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                builder1.setTitle(String.format(getString(R.string.device_remove_title), d.getName()));
                builder1.setMessage(String.format(getString(R.string.device_remove_message), d.getName()));
                builder1.setCancelable(true);
                builder1.setNegativeButton(R.string.cancel, new CancelClickListener(this));
                builder1.setPositiveButton(R.string.remove, new RemoveClickListener(this, d));
                dialog = builder1.create();
                dialog.show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Dismissing here stops a confirmation dialog from staying open after the fragment leaves
        // its activity.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without this the fragment gets no options menu callbacks, so save and delete would never
        // appear.
        setHasOptionsMenu(true);

        // If no device matches the arguments, editing ends at once and populateViews is never
        // called.
        if (getDevice() == null) {

            DeviceNotifier.finishEditing(this);

        } else {

            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getDevice().getName());
            getActivity().setTitle(getDevice().getName());

            populateViews();
        }
    }

    @Override
    public final DaldeVioDevice getDevice() {
        // The device is looked up on every call rather than cached, so each caller sees the
        // current application device list.
        return DeviceReferenceHelper.getDeviceFromBundle(getArguments(), DaldeVioApplication.getInstance().getDevices());
    }

    protected final void refreshOptionsMenu() {
        // When the fragment is detached there is no activity, and the menu is left as it is.
        if (getActivity() != null) {
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    protected abstract void populateViews();

    protected abstract boolean canSave();

    protected abstract DeviceEditTask createEditTask();

    protected final void updateProgress() {

        // With no task, or a finished one, a null title is passed, which showProgress treats as a
        // request to hide.
        if ((editTask == null) || (editTask.getStatus() == AsyncTask.Status.FINISHED)) {
            showProgress((String) null, null);

        } else {
            showProgress(getProgressTitle(), getProgressMessage());
        }
    }

    public final void showProgress(final String title, final String message) {

        // When detached, nothing is shown or hidden, so an open dialog stays as it is.
        if (getActivity() == null) {

            return;
        }

        // A null title or message hides the dialog but keeps the object for later reuse.
        if ((title == null) || (message == null)) {

            if ((progressDialog != null) && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            return;
        }

        // The dialog is created once, lazily, and is not cancelable, so the user cannot close it
        // while a task runs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity(), R.style.Greyhound_Dialog);
            progressDialog.setCancelable(false);
        }

        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    protected abstract String getProgressTitle();

    protected abstract String getProgressMessage();

    protected abstract String getSuccessMessage();

    @Override
    public void onResult(final DeviceEditRequest request, final TaskResult status) {
        onDeviceEditCompleted(request, status);
    }

    public void onDeviceEditCompleted(final DeviceEditRequest request, final TaskResult status) {

        // Results that arrive while the fragment is detached or hidden are dropped, leaving
        // editTask and the progress dialog unchanged.
        if ((getActivity() == null) || !isVisible()) {
            return;
        }

        if (status == TaskResult.Success) {
            Toast.makeText(getActivity(), getSuccessMessage(), Toast.LENGTH_SHORT).show();
            getActivity().sendBroadcast(new Intent("nl.daldevio.android.STATUS_UPDATED"));

        } else {
            // editTask is still set at this point, so its exception fills the failure text; it is
            // cleared only after this.
            Toast.makeText(getActivity(), getString(R.string.failed_to_update_the_device, editTask.getException()), Toast.LENGTH_SHORT)
                .show();
        }

        // Clearing the task first makes updateProgress hide the progress dialog.
        editTask = null;
        updateProgress();

        // On failure the screen stays open so the user can try again.
        if (status == TaskResult.Success) {
            DeviceNotifier.finishEditing(this);
        }
    }

    @Override
    public void onResult(final DeviceActionRequest request, final TaskResult status) {
        onDeviceActionCompleted(request, status);
    }

    public void onDeviceActionCompleted(final DeviceActionRequest request, final TaskResult status) {
        Log.d("DeviceEdit", "ondeviceactioncompleted status " + status);

        // Only visibility is checked here; each step below checks getActivity separately.
        if (!isVisible()) {
            Log.d("DeviceEdit", "Ignoring " + request.getClass().getSimpleName() + " response as we're not visible.");
            return;
        }

        // Only remove requests get special handling; any other action result just clears the task
        // and the progress.
        if (request instanceof DeviceRemoveRequest) {
            if (status == TaskResult.Success) {

                final DaldeVioDevice device = request.getDevice();

                if ((device != null) && (DaldeVioApplication.getInstance().getDevices() != null)) {
                    // The device is dropped from the application list and DeviceList is
                    // invalidated, so views that read either one see the removal.
                    device.removeDeviceFromList(DaldeVioApplication.getInstance().getDevices());
                }

                if (DeviceList.getInstance() != null) {
                    DeviceList.getInstance().invalidate();
                }

                if (getActivity() != null) {
                    getActivity().sendBroadcast(new Intent("nl.daldevio.android.STATUS_UPDATED"));
                }
            } else {
                if (getActivity() != null) {
                    // The failure text uses the edit task's exception when a task is set, and
                    // otherwise the literal "unknown error".
                    Toast.makeText(getActivity(),
                                   getString(R.string.failed_to_remove_the_device, editTask != null ? editTask.getException()
                                                                                                   : "unknown error"),
                                   Toast.LENGTH_SHORT).show();
                }
            }
        }

        editTask = null;
        // With editTask null this hides the removal progress dialog that RemoveClickListener
        // showed.
        updateProgress();

        // A successful result of any action request ends editing, not only a removal.
        if (status == TaskResult.Success) {
            DeviceNotifier.finishEditing(this);
        }
    }
}
