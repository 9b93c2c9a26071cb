/*
 * List screen of Wi-Fi networks from device scan results. Each row shows the SSID, the security
 * type, a lock for secured networks and a signal-strength icon. Clicking a row records its SSID;
 * open networks are joined at once, while others first ask for a password in a dialog whose done
 * button goes to SaveTextDialogListener. connectToWifi stores the SSID and password in the shared
 * extras and starts WifiSaveTask with them.
 */
package nl.daldevio.android.config.dhcp;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.config.ConfigActivity;
import nl.daldevio.android.config.WifiAuthType;
import nl.daldevio.android.config.task.WifiSaveTask;
import nl.daldevio.android.weather.map.location.CustomSListFragment;
import nl.daldevio.library.io.request.config.ConfScanResult;

public final class WifiListFragment2 extends CustomSListFragment implements View.OnClickListener {

    private LayoutInflater inflater;
    private final String tag = "DaldeVioWifiListFragment";

    private ConfigActivity configActivity;

    private String selectedSsid;
    /**
     * Package-private so other classes in this package can set it. For an open network
     * connectToWifi sends whatever value it already holds, null at first.
     */
    String wifiPassword;

    @Override
    public final View generateView(Object objectItem) {
        ConfScanResult item = (ConfScanResult) objectItem;
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new row with a null parent.
        View listItem = inflater.inflate(R.layout.wifi_listitem, null, false);
        ((TextView) listItem.findViewById(R.id.conf_ssid)).setText(item.getSsid());
        ((TextView) listItem.findViewById(R.id.conf_securitytype)).setText(WifiAuthType.describe(item.getAuthType()));
        // Auth type 0 gets no lock icon; any other raw code does.
        if (item.getAuthType() != 0) {
            ((ImageView) listItem.findViewById(R.id.conf_lockicon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_lock));
        }
        Drawable drawable;
        ImageView wifiStatus = (ImageView) listItem.findViewById(R.id.conf_wificon);
        ConfigActivity activity = (ConfigActivity) getActivity();
        // The scan signal is negated, so a reported 70 becomes -70.
        int strength = item.getSignal() * -1;

        Integer wifiImage = null;

        // Values at or below -100 map to level 0 and values at or above -55 to level 5.
        if (strength <= -100) {
            wifiImage = 0;
        } else if (strength >= -55) {
            wifiImage = 5;
        } else {
            // Linear scale over the 45 units between -100 and -55. For example -70 gives 30/45 =
            // 0.667, times 5 = 3.33, truncated to 3. This branch only yields 0 to 4, so level 5
            // comes only from the -55 test.
            float div = (float) (strength - -100) / 45;
            wifiImage = (int) ((5.0f * div));
        }

        switch (wifiImage) {
            case 0:
                drawable = activity.getResources().getDrawable(R.drawable.ic_wifi_strength0);
                break;
            case 1:
                drawable = activity.getResources().getDrawable(R.drawable.ic_wifi_strength1);
                break;
            case 2:
                drawable = activity.getResources().getDrawable(R.drawable.ic_wifi_strength2);
                break;
            case 3:
                drawable = activity.getResources().getDrawable(R.drawable.ic_wifi_strength3);
                break;
            case 4:
                drawable = activity.getResources().getDrawable(R.drawable.ic_wifi_strength4);
                break;
            case 5:
                drawable = activity.getResources().getDrawable(R.drawable.ic_wifi_strength5);
                break;
            default:
                drawable = activity.getResources().getDrawable(R.drawable.ic_wifi_strength0);
                break;
        }
        wifiStatus.setImageDrawable(drawable);
        return listItem;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onActivityCreated(savedInstanceState);
        // Kept for connectToWifi, which passes it to WifiSaveTask.
        configActivity = (ConfigActivity) getActivity();
    }


    @Override
    public final void onClick(View v) {
        Log.d(tag, "clicked a view");
        // Maps the clicked row back to its scan result. selectedSsid is kept in a field because
        // connectToWifi may run later, from the password dialog.
        ConfScanResult wifiAPInfo = (ConfScanResult) this.getItemBasedOnView(v);
        selectedSsid = wifiAPInfo.getSsid();

        // The raw auth code is converted with fromWifiCode before comparing with OPEN, whereas
        // generateView tests the raw code against 0.
        int authtype = WifiAuthType.fromWifiCode(wifiAPInfo.getAuthType());

        if (authtype == WifiAuthType.OPEN) {
            connectToWifi();
        } else {
            // Show password dialog
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setTitle(getString(R.string.password));
            dialog.setMessage(getString(R.string.prefs_config_input_wifi_password));
            EditText passwordText = new EditText(getActivity());
            passwordText.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordText.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
            // View.post runs the runnable only once the text field is attached, which happens
            // after the dialog shows.
            passwordText.post(new ShowKeyboardRunnable(this, passwordText));
            dialog.setView(passwordText);
            // A null listener makes cancel just dismiss the dialog without connecting.
            dialog.setNegativeButton(R.string.dialog_cancel, null);
            dialog.setPositiveButton(R.string.dialog_done, new SaveTextDialogListener(this, passwordText));
            dialog.show();
        }
        // Runs for every click, after either the direct connect or the dialog setup.
        super.onClick(v);
    }

    /**
     * The SSID and password are saved to the extras before WifiSaveTask starts. This call uses
     * executeOnExecutor directly with no API level check.
     */
    final void connectToWifi(){
        DaldeVioApplication.getInstance().getExtras().putString("nl.daldevio.android.configmode.ssid", selectedSsid);
        DaldeVioApplication.getInstance().getExtras().putString("nl.daldevio.android.configmode.wifipass", wifiPassword);
        new WifiSaveTask(configActivity, selectedSsid, wifiPassword).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
