/*
 * Save button handler of the timezone step. With a selection it starts a TimezoneSaveTask carrying
 * the selected item's offset in seconds; without one it shows the step's description as a long
 * toast.
 */
package nl.daldevio.android.config.dhcp;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import nl.daldevio.android.R;

final class TimezoneClickListener implements View.OnClickListener {
        final TimezoneFragment fragment;

        TimezoneClickListener(TimezoneFragment timezonefragment) {
            fragment = timezonefragment;
        }

        @Override
        public final void onClick(View view) {
            if (fragment.selectedTimezone != null) {
                // populateList compares this with the device offset in seconds, so a zone one hour
                // ahead gives 3600; it reaches the request as timezoneId.
                int offsetseconds = fragment.selectedTimezone.getOffsetSeconds();
                if (android.os.Build.VERSION.SDK_INT >= 11) {
                    fragment.new TimezoneSaveTask(offsetseconds).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } else {
                    fragment.new TimezoneSaveTask(offsetseconds).execute(new Void[0]);
                }
            } else {
                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.prefs_config_timezone_description), Toast.LENGTH_LONG).show();
            }
        }
    }
