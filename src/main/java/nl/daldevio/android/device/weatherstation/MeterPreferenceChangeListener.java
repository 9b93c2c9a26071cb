/*
 * Handles checkbox changes for one weather station meter. Before allowing a check, it adds the
 * meters already present as devices to those marked for import and refuses with a toast once the
 * total reaches 10. Otherwise, and always when unchecking, it sets the checkbox and the meter's
 * import flag itself. It then notifies the helper's listener.
 */
package nl.daldevio.android.device.weatherstation;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import android.util.Log;
import android.widget.Toast;

import nl.daldevio.android.R;
import nl.daldevio.library.weatherstation.WeatherStationMeter;

final class MeterPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    MeterPreferenceChangeListener(WeatherStationPrefHelper helper, WeatherStationMeter meter) {
        this.host = helper;
        this.meter = meter;
    }

    final WeatherStationMeter meter;
    final WeatherStationPrefHelper host;

    @Override
    public final boolean onPreferenceChange(Preference p, Object newValue) {
        boolean isChecked = (Boolean) newValue;
        int ssCount = WeatherStationPrefHelper.countMeterDevices();
        int webCount  = host.countMetersToImport();
        int totalCount = ssCount + webCount;
        if (isChecked) {
            // Example: 6 existing plus 4 marked is 10, so the check is refused; with 9, it is
            // allowed and the total becomes 10.
            if (totalCount >= 10) {
                //no space -> can't add this sensor
                Toast tst = Toast.makeText(host.getHostActivity(), host.fragment.getString(R.string.wd_sensor_limit_reached), Toast.LENGTH_LONG);
                tst.show();
            } else {
                // there also is enough space for all sensors
                ((CheckBoxPreference)p).setChecked(isChecked);
                Log.d(WeatherStationPrefHelper.tag, "clicked meter: " + meter.getType() + " " + meter.getDeviceType());
                meter.setWillbeImported(isChecked);
            }
        } else {
            ((CheckBoxPreference)p).setChecked(isChecked);
            Log.d(WeatherStationPrefHelper.tag, "clicked meter: " + meter.getType() + " " + meter.getDeviceType());
            meter.setWillbeImported(isChecked);
        }
        // Called even when the check was refused.
        host.listener.onDeviceUpdated();
        // Returning false stops the preference from applying the value itself; the state was set
        // above, so a refused check stays unchecked.
        return false;
    }
}
