/*
 * Adds two weather devices through AddSteps. The first is a thermometer Attic, whose list value 3
 * is checked in the te/add route and in the stored channel. The second is a rain meter Garden
 * rain, paired through its pair entry. Its stored code must end the entry's summary, and its
 * stored model must be 1. Last, the Weather list must show both names.
 */
package nl.daldevio.android.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.preference.PreferenceFragmentCompat;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceAddActivity;

/** Menu Devices, add: a thermometer on channel 3 and a rain meter paired with the box; the box keeps both, and Weather lists them. */
@RunWith(RobolectricTestRunner.class)
public class MeterAddTest {
    @Test
    public void thermometerOnAChannelAndPairedRainMeter() throws Exception {
        AppStart start = AppStart.launch();
        DeviceAddActivity thermometer = AddSteps.open(start, "Weather", "Thermometer", "Attic");
        // Values are passed as the strings a list entry hands its change listener.
        AddSteps.form(thermometer).findPreference("type").callChangeListener("0");
        AddSteps.form(thermometer).findPreference("list").callChangeListener("3");
        JsonObject attic = AddSteps.save(start, thermometer, "thermometers", "Attic");
        // The name and channel 3 appear as path parts of the add route.
        assertTrue(start.box.getRequests().contains("te/add/Attic/3"));
        assertEquals(3, attic.get("channel").getAsInt());

        DeviceAddActivity rain = AddSteps.open(start, "Weather", "Rain meter", "Garden rain");
        PreferenceFragmentCompat form = AddSteps.form(rain);
        form.findPreference("type").callChangeListener("1");
        form.findPreference("pair").performClick();
        // Pairing is asynchronous; the summary's paired text marks its end, and saving earlier
        // could lose the code.
        start.waitFor(() -> String.valueOf(form.findPreference("pair").getSummary()).contains("paired with code"));
        JsonObject gardenRain = AddSteps.save(start, rain, "rainmeters", "Garden rain");
        assertTrue(start.box.getRequests().contains("ra/pair"));
        assertTrue(String.valueOf(form.findPreference("pair").getSummary()).endsWith(gardenRain.get("code").getAsString()));
        assertEquals(1, gardenRain.get("model").getAsInt());

        start.menu("Weather");
        // containsAll keeps waiting until both rows are listed.
        start.waitFor(() -> start.texts(R.id.content_frame).containsAll(List.of("Attic", "Garden rain")));
        start.stop();
    }
}
