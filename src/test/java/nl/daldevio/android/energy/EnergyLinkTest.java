package nl.daldevio.android.energy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.preference.PreferenceFragmentCompat;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import box.BoxServer;
import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.api.discovery.InitializationState;
import nl.daldevio.android.device.DeviceDetailsActivity;
import nl.daldevio.android.device.DeviceEditActivity;

/** EnergyLink: its meter readings as the box counts them (the current tariff is high), and the graph of its aggregate power. */
@RunWith(RobolectricTestRunner.class)
public class EnergyLinkTest {
    @Test
    public void readingsAndGraph() throws Exception {
        AppStart start = AppStart.launch();
        start.menu("Energy");
        start.waitFor(() -> start.texts(R.id.energy_dashboard).contains("Readings"));
        AppStart.tappable(start.screen().findViewById(R.id.energy_dashboard), "Readings").performClick();
        DeviceDetailsActivity readings = AppStart.next(start.activity, DeviceDetailsActivity.class);
        // Waiting on this one reading means the other values, checked below, are read only after
        // the box's answer has been shown.
        start.waitFor(() -> AppStart.texts(AppStart.screen(readings)).contains("5.678 kWh"));
        assertTrue(start.box.getRequests().contains("el/get/0/readings"));
        assertTrue(AppStart.texts(AppStart.screen(readings)).containsAll(List.of("4.321 kWh", "2.345 kWh", "1.200 kWh", "2.890 m³")));
        // as the list scrolls, the Produced title takes the view that the Used title left, and shows its own image
        ListView list = AppStart.find(AppStart.screen(readings), ListView.class);
        // Row 0's view is passed as the convertView for row 3, as a scrolling ListView would reuse
        // it, so the check shows the adapter sets the image again rather than keeping the Used
        // title's image.
        View produced = list.getAdapter().getView(3, list.getAdapter().getView(0, null, list), list);
        assertEquals(readings.getDrawable(R.drawable.ic_el_solar).getConstantState(),
                ((ImageView) produced.findViewById(R.id.row_image)).getDrawable().getConstantState());

        AppStart.tappable(start.screen().findViewById(R.id.energy_dashboard), "3.1 kWh").performClick();
        DeviceDetailsActivity aggregate = AppStart.next(start.activity, DeviceDetailsActivity.class);
        // The wait is on the plotted points 200.0 and 250.0; the texts from the same answer are
        // checked only once those points are drawn.
        start.waitFor(() -> AppStart.plotted(AppStart.screen(aggregate)).contains(List.of(200.0, 250.0)));
        assertTrue(start.box.getRequests().contains("el/graph/0/day"));
        // The strings are matched exactly as the screen formats them: a comma as the decimal mark,
        // a dot between thousands, and "kWH" in capitals.
        assertTrue(AppStart.texts(AppStart.screen(aggregate)).containsAll(List.of("Aggregate", "250,0 W", "3,1 kWH", "2.500,0W @ 18:00")));
        start.stop();
    }

    /** An EnergyLink that is not paired yet: its settings can't be saved until the user pairs it with the box. */
    @Test
    public void pairingEnablesSaving() throws Exception {
        BoxServer box = BoxServer.fromFile();
        // The box state is changed before the app is launched against it, so the app's first load
        // already sees the EnergyLink with an empty code.
        box.getState().getAsJsonObject("get-sensors").getAsJsonArray("energylinks").get(0).getAsJsonObject().addProperty("code", "");
        AppStart start = AppStart.launch(box, box.getPassword());
        start.waitFor(() -> start.activity.getInitProgress() == InitializationState.Step.Done);
        start.menu("Devices");
        ListView types = AppStart.find(start.screen().findViewById(R.id.content_frame), ListView.class);
        // The type list only holds views for the rows on screen, so the selection moves down one
        // row at a time, with the main looper run each turn, until an EnergyLink row exists.
        for (int i = 0; AppStart.row(types, "EnergyLink") == null; i++) {
            types.setSelection(i);
            start.idle();
        }
        AppStart.tap(AppStart.row(types, "EnergyLink"));
        start.idle();
        start.screen().findViewById(R.id.menu_edit).performClick();
        DeviceEditActivity edit = AppStart.next(start.activity, DeviceEditActivity.class);
        assertFalse(edit.findViewById(R.id.menu_save).isEnabled());

        ((PreferenceFragmentCompat) edit.getSupportFragmentManager().findFragmentById(R.id.content_frame)).findPreference("pair").performClick();
        start.waitFor(() -> edit.getString(R.string.pref_energylink_pair_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(edit.findViewById(R.id.menu_save).isEnabled());
        start.stop();
    }
}
