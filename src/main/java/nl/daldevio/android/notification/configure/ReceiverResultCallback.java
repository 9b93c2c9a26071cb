/*
 * Receives the results of adding or updating a notification receiver and reports them on the SMS
 * preference fragment with toasts. The fragment's receiver field tells the two cases apart: null
 * means a new receiver was being added, otherwise an existing one was updated. For SMS, a
 * successful result also stores the id for the user's own profile. It then either offers a test
 * message or clears the receiver state.
 */
package nl.daldevio.android.notification.configure;

import android.widget.Toast;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.notification.setup.SetupListener;
import nl.daldevio.android.application.DaldeVioApplication;

final class ReceiverResultCallback implements SetupListener {
    final SmsNotificationPreferences fragment;

    ReceiverResultCallback(SmsNotificationPreferences fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPushSetupResult(TaskResult result) {
        // Push setup only reports failures; a success shows nothing here.
        if (result != TaskResult.Success) {
            if (fragment.receiver != null) {
                Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(R.string.notif_update_receiver_failed), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(R.string.notif_adding_receiver_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void onSmsSetupResult(int id, TaskResult result) {
        // The id is stored and the save item is re-enabled before the result is checked, so both
        // also happen on failure.
        fragment.receiverId = id;
        fragment.menu.findItem(R.id.menu_save).setEnabled(true);
        if (result != TaskResult.Success) {
            if (fragment.receiver != null) {
                Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(R.string.notif_update_receiver_failed), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(R.string.notif_adding_receiver_failed), Toast.LENGTH_LONG).show();
            }
        } else {
            // store the receiver id if this is our own profile
            if (fragment.myProfile) {
                DaldeVioApplication.getInstance()
                        .getNotificationConfigurator().saveSmsId(id);
            }

            if (fragment.receiver != null) {
                Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(R.string.notif_update_receiver_successfully), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(R.string.notif_adding_receiver_successfully), Toast.LENGTH_LONG).show();
            }

            // A test is offered only after adding a new receiver while credits remain; updates, or
            // a lack of credits, clear the receiver state at once.
            if (fragment.receiver == null && fragment.remainingCredits > 0) {
                fragment.showTestDialog();
            } else {
                fragment.clearReceiverState();
            }
        }

        // Reached on both success and failure.
        fragment.showProgress(null, null);
    }
}
