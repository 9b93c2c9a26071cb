/*
 * Wizard step where the user picks a time zone and saves it to the device. The list is built from
 * TimeZoneDatabase's offsets, and each row shows the zone name and its current local time. The
 * chosen item is kept in selectedTimezone and in the application's shared extras, so it is
 * restored when the step is built again. Row taps go through TimezoneItemClickListener and the
 * save button through TimezoneClickListener, which starts TimezoneSaveTask to send the offset and,
 * on success, advance the wizard.
 */
package nl.daldevio.android.config.dhcp;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.config.ConfigActivity;
import nl.daldevio.android.config.ConfigBundles;
import nl.daldevio.android.config.SleepingTask;
import nl.daldevio.android.config.TimeZoneItem;
import nl.daldevio.android.config.WizardStep;
import nl.daldevio.android.util.TimeZoneDatabase;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.HandshakeInformation;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.request.config.ConfSetTimeZoneRequest;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class TimezoneFragment extends ConfigStepFragment {
    private static String                TAG = "au";

    private LinearLayout                 timezoneList;

    private List<TimeZoneItem>           timezones;
    private ArrayList<LinearLayout>      timezoneViews       = new ArrayList<LinearLayout>();

    /**
     * Package-private so the click listeners can read and change it; while null, canProceed stays
     * false.
     */
    TimeZoneItem                         selectedTimezone    = null;
    /**
     * The highlighted row, whose background TimezoneItemClickListener clears before highlighting
     * another.
     */
    View                                 selectedView        = null;

    // True while the list is built without a stored zone: the device's current offset is preselected
    private boolean                      useCurrentZone = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        timezones = TimeZoneDatabase.getInstance().getOffsets();
        Log.d(TAG, "timezonelist size " + timezones.size());

        // A choice stored on an earlier visit wins; only when none is stored does populateList
        // preselect by the device offset.
        selectedTimezone = (TimeZoneItem) DaldeVioApplication.getInstance().getExtras().getSerializable("nl.daldevio.configmode.timezone");
        if (selectedTimezone == null) {
            useCurrentZone = true;
        }

        timezoneList = (LinearLayout) getView().findViewById(R.id.timezone_list);

        Button button = (Button) getView().findViewById(R.id.button);
        button.setOnClickListener(new TimezoneClickListener(this));

        // Must run after timezones, selectedTimezone and timezoneList are set, since it reads all
        // three.
        populateList();

        super.onActivityCreated(savedInstanceState);

        // The next item stays hidden; the step advances through the save button and
        // TimezoneSaveTask instead.
        activity.setNextVisible(false);

        // The device-offset preselection applies only to this first build of the list.
        useCurrentZone = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.config_timezones, container, false);
        return rootView;
    }

    private void populateList() {
        boolean selected;

        timezoneList.removeAllViews();
        // Joda gives the default zone's offset for now in milliseconds, divided here to seconds to
        // match getOffsetSeconds: UTC+2 gives 7200000 / 1000 = 7200.
        int offset = DateTimeZone.getDefault().getOffset(DateTime.now().getMillis()) / 1000;
        boolean found = false;

        for (int t = 0; t < timezones.size(); t++) {
            TimeZoneItem item = timezones.get(t);
            Log.d(TAG, "comparing: " + item + " | " + selectedTimezone);
            selected = item.equals(selectedTimezone);
            // With no stored zone, found stops the offset test after the first matching row.
            if (useCurrentZone && !found) {
                selected = item.getOffsetSeconds() == offset;
                if (selected) {
                    found = true;
                }
            }

            LinearLayout listItem = (LinearLayout) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.config_timezone_item, null, false);

            TextView title = (TextView) listItem.findViewById(R.id.title);
            TextView summary = (TextView) listItem.findViewById(R.id.summary);

            title.setText(item.getName());
            String string = getString(R.string.prefs_config_timezone_currenttime);
            // The current instant is shown in the row's zone, with the hour unpadded and the
            // minutes padded to two digits, for example 9:05 or 14:30.
            DateTime dt = new DateTime(DateTime.now(), item.getZone());

            summary.setText(string + ": "
                    + String.format("%d:%02d", dt.getHourOfDay(), dt.getMinuteOfHour()));

            if (selected) {
                listItem.setBackgroundResource(R.drawable.list_selected_bg);
            }

            // The tag carries the item so TimezoneItemClickListener can read it back from the
            // clicked view.
            listItem.setTag(item);

            if (selected) {
                // Records the preselected row as selectedView, so the first tap on another row
                // clears its highlight.
                selectTimezone(listItem, item);
            }

            Log.d(TAG, "created timezoneview for " + item);
            listItem.setOnClickListener(new TimezoneItemClickListener(this));
            timezoneViews.add(listItem);
            timezoneList.addView(listItem);
        }
    }

    /**
     * Shared by preselection and taps; writing the extras key is what lets onActivityCreated
     * restore the choice later.
     */
    final void selectTimezone(View listItem, TimeZoneItem item) {
        selectedTimezone = item;
        selectedView = listItem;
        DaldeVioApplication.getInstance().getExtras().putSerializable("nl.daldevio.configmode.timezone", selectedTimezone);
    }

    @Override
    public final boolean canProceed() {
        return selectedTimezone != null;
    }

    /**
     * Background save of the chosen offset. Every progress value published here is a String array
     * of header then message.
     */
    final class TimezoneSaveTask extends SleepingTask {
        int timezoneId = 0;

        public TimezoneSaveTask(int id) {
            timezoneId = id;
        }

        @Override
        protected final void onPreExecute() {
            String header = activity.getString(R.string.timezone);
            String message = activity.getString(R.string.prefs_config_saving_timezone);
            // Queued to onProgressUpdate, so the saving message is shown before the request runs.
            publishProgress(new String[]{header, message});

            super.onPreExecute();
        }

        @Override
        protected final Object doInBackground(Object... arg0) {
            return saveTimezone();
        }

        private Boolean saveTimezone() {
            ConnectionInfo ci = ConfigActivity.getConfigModeConnectionInfo();
            ConfSetTimeZoneRequest csi = new ConfSetTimeZoneRequest(ci, timezoneId);
            Boolean result = false;

            // An ErrorInResponseException only logs its trace and leaves result false, which takes
            // the failure message branch.
            try {
                result = csi.execute();
            } catch (ErrorInResponseException e) {
                e.printStackTrace();
            }

            String header = activity.getString(R.string.timezone);
            if (result) {
                String message = activity.getString(R.string.prefs_config_saving_timezone);
                publishProgress(new String[]{header, message});
            } else {
                String message = activity.getString(R.string.prefs_config_timezone_failed);
                publishProgress(new String[]{header, message});
            }
            // Runs after the final progress message is queued and before onPostExecute sends the
            // empty dialog broadcast.
            sleepQuietly(3000L);

            return result;
        }

        @Override
        protected final void onPostExecute(Object result) {
            boolean success = (Boolean) result;
            // The null header and message are sent on both outcomes, before any step change.
            activity.sendDialogBroadcast(null, null, false);

            // On failure no step is broadcast, so the user stays here and can press save again.
            if (success) {
            	WizardStep nextStep =  WizardStep.WifiList;
            	
               // Ethernet devices skip Wi-Fi setup and go straight to Finalize; every other type
               // goes to WifiList.
               if(ConfigBundles.getDaldeVioType(DaldeVioApplication.getInstance().getExtras()) == HandshakeInformation.DaldeVioType.ethernet) {
            	   nextStep = WizardStep.Finalize;
               } else {
            	   nextStep = WizardStep.WifiList;
               }
            	
                activity.sendWizardStepBroadcast(nextStep);
            }

            super.onPostExecute(result);
        }

        @Override
        protected final void onProgressUpdate(Object[] values) {
            // The cast holds because each publishProgress call in this task passes a String array.
            String[] vals = (String[]) values;

            String progress = vals[1];

            activity.sendDialogBroadcast(vals[0], progress, false);

            super.onProgressUpdate(values);
        }
    }
}
