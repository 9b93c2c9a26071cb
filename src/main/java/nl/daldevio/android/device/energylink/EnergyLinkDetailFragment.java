/*
 * Shows the detail list for one data type of an EnergyLink device, where the type comes from the
 * serializable argument "nl.daldevio.energylink.details.type". onActivityCreated switches the
 * active menu entry to Home when there is no device, and otherwise may set the activity title.
 * show2 reads the device's data for the type and formats its values with units chosen by data
 * class and port type. It returns detail rows, plus a graph entry when no graph frame is present.
 * Tapping that entry opens DeviceGraphActivity with the same arguments bundle, which also feeds
 * the graph fragment.
 */
package nl.daldevio.android.device.energylink;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.device.AbstractDeviceDetailsFragment;
import nl.daldevio.android.graph.fragment.EnergyLinkItemPlotFragment;
import nl.daldevio.android.graph.plot.BaseGraphFragment;
import nl.daldevio.android.graph.plot.DeviceGraphActivity;
import nl.daldevio.android.list.rows.DetailRow;
import nl.daldevio.android.list.rows.DrawableTextRow;
import nl.daldevio.android.list.rows.ListRow;
import nl.daldevio.android.list.rows.TitleRow;
import nl.daldevio.android.menu.MenuListAdapter;
import nl.daldevio.android.util.SubTextFormatter;
import nl.daldevio.library.device.EnergyLink;
import nl.daldevio.library.device.EnergyLink.EnergyLinkData;
import nl.daldevio.library.device.EnergyLink.EnergyLinkDataType;
import nl.daldevio.library.device.EnergyLink.EnergyLinkPortType;
import nl.daldevio.library.device.EnergyLink.EnergyLinkTotalData;

public final class EnergyLinkDetailFragment extends AbstractDeviceDetailsFragment {
    /**************************************
     * Abstract Fragment implementation
     **************************************/

    @Override
    protected BaseGraphFragment createGraphFragment() {
        BaseGraphFragment graph = new EnergyLinkItemPlotFragment();
        // The graph fragment gets this fragment's own arguments bundle, so it reads the same
        // device and data type keys as the list.
        graph.setArguments(getArguments());
        return graph;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // Without a device, Home is written as the active menu item before super.onActivityCreated
        // runs. The early return keeps the code below from casting and reading a missing device.
        if (getDevice() == null) {
            // Nothing to show here... go home
            getArguments().putSerializable("nl.daldevio.menu.active", MenuListAdapter.MenuItem2.Home);
            super.onActivityCreated(savedInstanceState);
            return;
        }

        super.onActivityCreated(savedInstanceState);

        // The title is set only when the activity layout has no R.id.secondary_frame_en view. It
        // reads "<device name>: <helper title for the type>".
        if (this.getActivity().findViewById(R.id.secondary_frame_en) == null) {
            EnergyLinkDataType energyLinkDataType = (EnergyLinkDataType) getArguments().getSerializable("nl.daldevio.energylink.details.type");

            EnergyLink energyLink = (EnergyLink) getDevice();
            if (energyLink != null) {
                getActivity().setTitle(energyLink.getName() + ": " + EnergyLinkHelper.getEnergyLinkTitle(energyLink, energyLinkDataType));
            }
        }
    }

    @Override
    protected List<ListRow> show2() {
        // The cast item can be null when the device holds no data for this type; every value then
        // keeps its no-data placeholder.
        EnergyLinkDataType energyLinkDataType = (EnergyLinkDataType) getArguments().getSerializable("nl.daldevio.energylink.details.type");
        EnergyLinkData item = ((EnergyLink) getDevice()).getData(energyLinkDataType);

        List<ListRow> listRows = new ArrayList<ListRow>();

        // Each value starts as the formatted no-data string, so a row whose value is not filled
        // below still shows a placeholder instead of being empty.
        CharSequence totalData = SubTextFormatter.formatSubtitle(getString(R.string.no_data));
        CharSequence powerData = SubTextFormatter.formatSubtitle(getString(R.string.no_data));
        CharSequence minData = SubTextFormatter.formatSubtitle(getString(R.string.no_data));
        CharSequence maxData = SubTextFormatter.formatSubtitle(getString(R.string.no_data));
        CharSequence currentData = SubTextFormatter.formatSubtitle(getString(R.string.no_data));

        EnergyLink energyLink = (EnergyLink) getDevice();
        if (item != null) {
            Log.d("EnItemDet", "Item is: " + item);

            // Total data fills only the last-hour and today values, both in m³; power, min and max
            // stay as placeholders.
            if (item instanceof EnergyLinkTotalData) {
                totalData = SubTextFormatter.formatTitled(formatDecimal(((EnergyLinkTotalData) item).getLastHour()), " m\u00b3");
                currentData = SubTextFormatter.formatTitled(formatDecimal(item.getDayTotal()), " m\u00b3");
            } else {
                // The port type picks the units. Water gives L/min for flow and liter for the day
                // total; any other type gives W and kWH. Example: power 1500 on a non-water port
                // becomes formatDecimal(1500.0) titled with " W". Note the min/max split: water
                // puts the unit in the second part, while the electrical branch glues "W" onto the
                // number and leaves only " @ time" as the second part.
                EnergyLinkPortType portType = EnergyLinkHelper.getPortTypeFor(energyLink, energyLinkDataType);

                if (portType == EnergyLinkPortType.Water) {
                    powerData = SubTextFormatter.formatTitled(formatDecimal(Double.valueOf(item.getPower())), " L/min");
                    currentData = SubTextFormatter.formatTitled(formatDecimal(item.getDayTotal()), " liter");
                    minData = SubTextFormatter.formatTitled(formatDecimal(Double.valueOf(item.getPowerMin())), " L/min @ " + item.getPowerMinTime());
                    maxData = SubTextFormatter.formatTitled(formatDecimal(Double.valueOf(item.getPowerMax())), " L/min @ " + item.getPowerMaxTime());
                } else {
                    powerData = SubTextFormatter.formatTitled(formatDecimal(Double.valueOf(item.getPower())), " W");
                    currentData = SubTextFormatter.formatTitled(formatDecimal(item.getDayTotal()), " kWH");
                    minData = SubTextFormatter.formatTitled(formatDecimal(Double.valueOf(item.getPowerMin())) + "W", " @ " + item.getPowerMinTime());
                    maxData = SubTextFormatter.formatTitled(formatDecimal(Double.valueOf(item.getPowerMax())) + "W", " @ " + item.getPowerMaxTime());
                }
            }
        }

        // The row layout follows the requested type, not the data class. Gas shows two rows (last
        // hour, today); any other type shows four rows headed by the helper's title for the type.
        if (energyLinkDataType == EnergyLinkDataType.Gas) {
            listRows.add(new DetailRow(getString(R.string.last_hour), totalData));
            listRows.add(new DetailRow(getString(R.string.today), currentData));
        } else {
            listRows.add(new DetailRow(EnergyLinkHelper.getEnergyLinkTitle(energyLink, energyLinkDataType), powerData));
            listRows.add(new DetailRow(getString(R.string.today), currentData));
            listRows.add(new DetailRow(getString(R.string.min_power), minData));
            listRows.add(new DetailRow(getString(R.string.max_power), maxData));
        }

        // The graph title and entry are added only when no graph frame is shown. The click handler
        // below depends on the entry being a DrawableTextRow.
        if (!isGraphFramePresent()) {
            listRows.add(new TitleRow(R.string.graphs));
            listRows.add(new DrawableTextRow(R.drawable.ic_list_graph, getString(R.string.view_graphs), getString(R.string.tap_to_view_graphs)));
        }

        return listRows;
    }

    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {
        // A DrawableTextRow launches the graph activity only while no graph frame is present;
        // every other click goes to the base class handler.
        if (getListAdapter().getItem(position) instanceof DrawableTextRow && !isGraphFramePresent()) {
            Intent intent = new Intent(getActivity(), DeviceGraphActivity.class);
            intent.putExtras(getArguments());
            startActivity(intent);
        } else {
            super.onListItemClick(l, v, position, id);
        }
    }

}
