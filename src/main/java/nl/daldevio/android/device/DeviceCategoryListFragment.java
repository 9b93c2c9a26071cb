/*
 * Shows every DeviceCategory value as a row with an icon and a label, and opens a
 * SensorAddListFragment for the tapped category. onActivityCreated sets up the action bar and
 * activity title, stores a layout inflater, hands the full category list to the base list and
 * calls populate. generateView uses that inflater, so rows can only be built after
 * onActivityCreated has run. onClick passes the chosen category to the next fragment through its
 * arguments bundle, then lets the base class handle the click.
 */
package nl.daldevio.android.device;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import nl.daldevio.android.R;
import nl.daldevio.android.data.devices.json.DeviceCategory;
import nl.daldevio.android.weather.map.location.CustomSListFragment;

public final class DeviceCategoryListFragment extends CustomSListFragment {
    private LayoutInflater inflater;

    @Override
    public final View generateView(Object item) {
        DeviceCategory category = (DeviceCategory) item;
        // The row is inflated without a parent view, and a fresh view is made for each item.
        View ret = inflater.inflate(R.layout.row_text_singletitle, null, false);
        // Any category without a case in the switch below keeps these defaults; each listed case
        // sets both an icon resource and a label.
        int id = -1;
        String text = "";
        switch (category) {
            case Awareness:
                id = R.drawable.ic_menu_awareness;
                text = getString(R.string.cat_awareness);
                break;
            case BlindsCurtains:
                id = R.drawable.ic_list_somfy;
                text = getString(R.string.cat_blinds_curtains);
                break;
            case Energy:
                id = R.drawable.ic_list_energymeter;
                text = getString(R.string.cat_energy_meters);
                break;
            case Heating:
                id = R.drawable.ic_list_heatlink;
                text = getString(R.string.cat_heating);
                break;
            case Scene:
                id = R.drawable.ic_list_scene;
                text = getString(R.string.cat_scenes);
                break;
            case SwitchesLights:
                id = R.drawable.ic_list_switch;
                text = getString(R.string.cat_switches_lights);
                break;
            case Weather:
                id = R.drawable.ic_menu_weather;
                text = getString(R.string.cat_weather);
                break;
        }
        ((ImageView) ret.findViewById(R.id.row_basic_icon)).setImageResource(id);
        ((TextView) ret.findViewById(R.id.row_basic_text)).setText(text);
        return ret;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.menu_add_sensor);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        getActivity().setTitle(R.string.menu_add_sensor);
        // Looks up the inflater by its system service name; it must be set before any row is
        // generated, or generateView fails on a null inflater.
        this.inflater = (LayoutInflater) getActivity().getSystemService("layout_inflater");
        ArrayList<DeviceCategory> categories = new ArrayList<>();
        // Copies the enum values in declaration order, so the list shows categories in the order
        // the enum declares them.
        DeviceCategory[] all = DeviceCategory.values();
        for (DeviceCategory cat : all) {
            categories.add(cat);
        }
        // The full category list is handed to the base list before populate is called.
        setObjects(categories);
        populate();
    }

    @Override
    public final void onClick(View view) {
        SensorAddListFragment fragment = new SensorAddListFragment();
        Bundle extras = new Bundle();
        // The category is taken from the clicked row view and stored as a Serializable under this
        // key in the new fragment's arguments.
        extras.putSerializable("nl.daldevio.android.devicecategory", (DeviceCategory) getItemBasedOnView(view));
        fragment.setArguments(extras);
        DeviceHelper.openFragment(getActivity(), fragment);
        // The base onClick runs only after the new fragment has been opened.
        super.onClick(view);
    }
}
