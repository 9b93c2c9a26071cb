/*
 * Handles the done button of the manual network dialog. It reads the SSID and password fields from
 * the inflated layout and starts a WifiSaveTask for the host ConfigActivity with both strings.
 */
package nl.daldevio.android.config.dhcp;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.LinearLayout;

import nl.daldevio.android.R;
import nl.daldevio.android.config.task.WifiSaveTask;

final class ManualNetworkDialogListener implements android.content.DialogInterface.OnClickListener {
        final LinearLayout                  layout;
        /**
         * Kept for its fragment reference, which reaches the ConfigActivity that the save task is
         * given.
         */
        final ManualNetworkClickListener listener;

        ManualNetworkDialogListener(ManualNetworkClickListener clicklistener, LinearLayout linearlayout) {
            listener = clicklistener;
            layout = linearlayout;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            EditText ssid = (EditText) layout.findViewById(R.id.ssid);
            EditText pass = (EditText) layout.findViewById(R.id.pass);

            pass.setTransformationMethod(new PasswordTransformationMethod());
            pass.setTypeface(Typeface.DEFAULT);

            // executeOnExecutor exists only from API level 11. There the thread pool runs the task
            // alongside other AsyncTasks instead of queueing it on the default serial executor.
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                new WifiSaveTask(listener.fragment.configActivity, ssid.getText().toString(), pass.getText().toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                new WifiSaveTask(listener.fragment.configActivity, ssid.getText().toString(), pass.getText().toString()).execute(new Void[0]);
            }
        }
    }
