/*
 * Ends the editing screen when the done button is pressed. It returns the edited action and the
 * index from the fragment's arguments as an OK result.
 */
package nl.daldevio.android.notification.configure.action;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class DoneClickListener implements View.OnClickListener {
    final NotificationActionFragment fragment;

    DoneClickListener(NotificationActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent resultData = new Intent();
        resultData.putExtra("nl.daldevio.notification.NotificationAction", fragment.action);
        // The index comes back unchanged from the arguments, and Bundle.getInt gives 0 if the key
        // is absent.
        resultData.putExtra("nl.daldevio.action.index", fragment.getArguments().getInt("nl.daldevio.action.index"));
        fragment.getActivity().setResult(Activity.RESULT_OK, resultData);
        fragment.getActivity().finish();
    }
}
