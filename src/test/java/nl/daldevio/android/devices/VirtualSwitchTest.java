package nl.daldevio.android.devices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;

import androidx.preference.Preference;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.device.DeviceAddActivity;

/** Menu Devices, add, Virtual switch: HTTP GET on and off URLs entered; the box keeps the switch and its two URLs. */
@RunWith(RobolectricTestRunner.class)
public class VirtualSwitchTest {
    @Test
    public void virtualSwitchKeepsItsUrls() throws Exception {
        AppStart start = AppStart.launch();
        DeviceAddActivity add = AddSteps.open(start, "Switches and lights", "Virtual switch", "Media server");
        choose(add, "onProt", "HTTP GET");
        choose(add, "offProt", "HTTP GET");
        choose(add, "onPref", "http://media.example:8080/power/on?source=box");
        choose(add, "offPref", "http://media.example:8080/power/off");

        JsonObject media = AddSteps.save(start, add, "switches", "Media server");
        assertEquals("virtual", media.get("type").getAsString());
        JsonObject on = media.getAsJsonObject("urls").getAsJsonObject("on");
        assertEquals("media.example", on.get("hostname").getAsString());
        assertEquals(8080, on.get("port").getAsInt());
        assertEquals("power/on", on.get("path").getAsString());
        assertEquals("source=box", on.get("query").getAsString());
        assertEquals("power/off", media.getAsJsonObject("urls").getAsJsonObject("off").get("path").getAsString());
        start.stop();
    }

    /** Find thermostat, with none on the network: the search gives up after its time and lets go of the Wi-Fi's multicast lock. */
    @Test
    public void searchWithoutThermostatReleasesTheLock() throws Exception {
        AppStart start = AppStart.launch();
        DeviceAddActivity add = AddSteps.open(start, "Switches and lights", "Virtual thermostat", "Hall thermostat");
        AddSteps.form(add).findPreference("discovery").performClick();
        start.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, shadowOf((WifiManager) add.getSystemService(Context.WIFI_SERVICE)).getActiveLockCount());
        start.stop();
    }

    /** What the entry's dialog does with the value chosen or typed. */
    private static void choose(DeviceAddActivity add, String key, String value) {
        Preference preference = AddSteps.form(add).findPreference(key);
        preference.callChangeListener(value);
        AppStart.idle();
    }
}
