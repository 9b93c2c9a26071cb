/*
 * Handles the Done button of the timer screen by returning the fragment's current timer, plus the
 * type taken from the fragment's arguments, to the calling activity as an OK result.
 */
package nl.daldevio.android.notification.configure;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class DoneClickListener implements View.OnClickListener {
    final NotificationTimeFragment fragment;

    DoneClickListener(NotificationTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("nl.daldevio.timer.Timer", fragment.timer);
        intent.putExtra("nl.daldevio.timer.Type", fragment.getArguments().getSerializable("nl.daldevio.timer.Type"));
        // The result has to be set before finish() so that it goes back to the caller when the
        // activity closes.
        fragment.getActivity().setResult(Activity.RESULT_OK, intent);
        fragment.getActivity().finish();
    }
}
