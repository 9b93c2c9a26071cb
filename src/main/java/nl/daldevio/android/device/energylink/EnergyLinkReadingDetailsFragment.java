/*
 * Shows a device's meter readings as a list: electricity used and produced, each split into high
 * and low tariff, plus gas. On first creation it marks the app busy and starts a DeviceActionTask.
 * That task's MeterReadingsCallback stores the result set in readings and calls refreshReadings.
 * After a restart the fragment restores the saved result set instead, unless that set is empty.
 * show2 builds the rows from readings and highlights the tariff that the device reports as
 * current. The result set is saved with the instance state under a fixed key.
 */
package nl.daldevio.android.device.energylink;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.api.devices.action.DeviceActionTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.AbstractDeviceDetailsFragment;
import nl.daldevio.android.graph.plot.BaseGraphFragment;
import nl.daldevio.android.graph.plot.DeviceGraphActivity;
import nl.daldevio.android.list.rows.DetailRow;
import nl.daldevio.android.list.rows.DrawableTextRow;
import nl.daldevio.android.list.rows.ImageTitleRow;
import nl.daldevio.android.list.rows.ListRow;
import nl.daldevio.android.util.SubTextFormatter;
import nl.daldevio.library.device.EnergyLink;
import nl.daldevio.library.device.EnergyLink.EnergyLinkData;
import nl.daldevio.library.device.EnergyLink.EnergyLinkDataType;
import nl.daldevio.library.device.EnergyLink.MeterReading;
import nl.daldevio.library.device.EnergyLink.MeterReadingResultSet;
import nl.daldevio.library.device.EnergyLink.Tariff;
import nl.daldevio.library.io.request.device.energylink.EnergyLinkMeterReadingsRequest;

public final class EnergyLinkReadingDetailsFragment
extends AbstractDeviceDetailsFragment
{
    private static String TAG2 = "EnergyLinkReadingDetailsFragment";
    /**
     * Starts as an empty result set, so show2 shows the no-data text until the request returns;
     * MeterReadingsCallback replaces it from outside the class.
     */
    EnergyLink.MeterReadingResultSet readings;
    DaldeVioApplication app = DaldeVioApplication.getInstance();
	
	public EnergyLinkReadingDetailsFragment()
	{
	    readings = new MeterReadingResultSet();
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
	    
		super.onActivityCreated(savedInstanceState);

		// Reuses saved readings only when the bundle holds a non-empty set; an empty set falls
		// through to a new request.
		if (savedInstanceState != null && !((EnergyLink.MeterReadingResultSet) savedInstanceState
				.getSerializable("nl.daldevio.meterreadings.resultset")).isEmpty()) {
			readings = (EnergyLink.MeterReadingResultSet) savedInstanceState.getSerializable("nl.daldevio.meterreadings.resultset");
			refreshReadings();
		} else {

			// The busy flag stays set until MeterReadingsCallback or onPause clears it.
			app.setBusy(true);
			EnergyLinkMeterReadingsRequest request = new EnergyLinkMeterReadingsRequest(app.getConnectionInfo(), (EnergyLink) getDevice());
			(new DeviceActionTask(new MeterReadingsCallback(this), request)).execute();
		}
		
		// The activity title is set to the device name and the readings label only when the
		// activity has no secondary_frame_en view.
		if(getActivity().findViewById(R.id.secondary_frame_en) == null)
		{
			getArguments().getSerializable("nl.daldevio.energylink.details.type");
	
			EnergyLink device = (EnergyLink)getDevice();
			if (device != null)
			{
				getActivity().setTitle(device.getName() + ": " + app.getString(R.string.meterreadings));
			}
		}
	}
	
    @Override
    public final void onPause()
    {
        // Clears the busy flag even while the request may still be running, so leaving the screen
        // does not leave the app marked busy.
        app.setBusy(false);
        super.onPause();
    }
    
	/**
	 * Reads the device's Tariff data, whose day total is treated as a tariff indicator. The value
	 * is truncated to int before getByIndicator maps it, so 2.7 becomes 2. Returns null when the
	 * day total is missing.
	 */
	private EnergyLink.Tariff getCurrentTariff() {

		EnergyLink device = (EnergyLink) getDevice();

		
		EnergyLink.EnergyLinkTotalData tariff = (EnergyLink.EnergyLinkTotalData) device
				.getData(EnergyLinkDataType.Tariff);

		if (tariff.getDayTotal() != null) {
			return EnergyLink.Tariff.getByIndicator((int) tariff.getDayTotal()
					.doubleValue());
		}
		return null;
	}

	/**
	 * Called by MeterReadingsCallback and after state is restored; it delegates to the base
	 * class's refreshRows.
	 */
	final void refreshReadings() {
		Log.d(TAG2, "updateReadings()");
		refreshRows();

	}

	@Override
	protected final List<ListRow> show2() {
		// The data type to show comes from the fragment arguments, under the same key that
		// onActivityCreated reads.
		EnergyLinkDataType type = (EnergyLinkDataType) getArguments()
				.getSerializable(
						"nl.daldevio.energylink.details.type");

		EnergyLink device = (EnergyLink) getDevice();
		EnergyLinkData data = device.getData(type);
		
		List<ListRow> rows = new ArrayList<ListRow>();

		// Every value starts as the no-data text and is replaced only when device data exists and
		// readings are non-empty.
		CharSequence highConsumed = SubTextFormatter
				.formatSubtitle(app.getString(R.string.no_data));
		CharSequence lowConsumed = SubTextFormatter
				.formatSubtitle(app.getString(R.string.no_data));
		CharSequence highProduced = SubTextFormatter
				.formatSubtitle(app.getString(R.string.no_data));
		CharSequence lowProduced = SubTextFormatter
				.formatSubtitle(app.getString(R.string.no_data));
		CharSequence gasConsumed = SubTextFormatter
				.formatSubtitle(app.getString(R.string.no_data));
		Tariff currentTariff = getCurrentTariff();
		MeterReading high = null;
		MeterReading low = null;
		MeterReading gas = null;
		if (data != null && !readings.isEmpty()) {
			
			low = readings.getLowTariffReading();
			high = readings.getHighTariffReading();
			gas = readings.getGasReading();
			
			CharSequence unit = SubTextFormatter.formatSized("FF7E7E7E", 1.0f, " kWh");
			
			// The current tariff's values use formatTitled. The other tariff's values are drawn
			// grey at 1.4 size, followed by the smaller grey unit. Readings are truncated with
			// intValue first, so 1234.9 kWh passes 1234 to formatInteger.
			if (high != null) {
						
						if (currentTariff == EnergyLink.Tariff.High) {
							highConsumed = SubTextFormatter.formatTitled(formatInteger(Integer.valueOf(high.getConsumed().intValue())), " kWh");
							highProduced = SubTextFormatter.formatTitled(formatInteger(Integer.valueOf(high.getProduced().intValue())), " kWh");
						} else {
							highConsumed = TextUtils.concat(SubTextFormatter.formatSized("FF7E7E7E", 1.4f, formatInteger(Integer.valueOf(high.getConsumed().intValue()))), unit);
							highProduced = TextUtils.concat(SubTextFormatter.formatSized("FF7E7E7E", 1.4f, formatInteger(Integer.valueOf(high.getProduced().intValue()))), unit);
						}
			}

			if (low != null) {
						
						if (currentTariff == EnergyLink.Tariff.Low) {
							lowConsumed = SubTextFormatter.formatTitled(formatInteger(Integer.valueOf(low.getConsumed().intValue())), " kWh");
							lowProduced = SubTextFormatter.formatTitled(formatInteger(Integer.valueOf(low.getProduced().intValue())), " kWh");
						} else {
							lowConsumed = TextUtils.concat(SubTextFormatter.formatSized("FF7E7E7E", 1.4f, formatInteger(Integer.valueOf(low.getConsumed().intValue()))), unit);
							lowProduced = TextUtils.concat(SubTextFormatter.formatSized("FF7E7E7E", 1.4f, formatInteger(Integer.valueOf(low.getProduced().intValue()))), unit);
						}
			}
			
			// Gas has no tariff split and is always drawn in the grey style with a cubic-metre
			// unit.
			if (gas != null) {
				gasConsumed = TextUtils.concat(
						SubTextFormatter.formatSized("FF7E7E7E", 1.4f, formatInteger(Integer.valueOf(gas.getConsumed().intValue()))), 
						SubTextFormatter.formatSized("FF7E7E7E", 1.0f, " m\u00b3"));
			}
		}

		CharSequence highTitle = app.getString(R.string.high_tariff);
		CharSequence lowTitle = app.getString(R.string.low_tariff);
		
		Log.d(TAG2, "tariff " + getCurrentTariff());
		int highImage = 0;
		// The high title is bolded and given an arrow only when high is the current tariff and a
		// high reading exists; otherwise the image id stays 0. The low title follows the same
		// rule.
		if (currentTariff == EnergyLink.Tariff.High && high != null) {
			highTitle = SubTextFormatter.formatBold(highTitle.toString());
			highImage = R.drawable.ic_meterreadings_arrow_high;
		} 
		int lowImage = 0;
		if ( currentTariff == EnergyLink.Tariff.Low && low != null){
			lowTitle = SubTextFormatter.formatBold(lowTitle.toString());
			lowImage = R.drawable.ic_meterreadings_arrow_low;
		}
		

		// Three groups in fixed order: used, produced and gas. The used and produced groups reuse
		// the same high and low titles and images.
		rows.add(new ImageTitleRow(R.drawable.ic_el_plug, app.getString(R.string.used)));
		
			rows.add(new DetailRow(highTitle, highImage, highConsumed));
			rows.add(new DetailRow(lowTitle, lowImage, lowConsumed));

		rows.add(new ImageTitleRow(R.drawable.ic_el_solar, app.getString(R.string.produced)));
			rows.add(new DetailRow(highTitle, highImage, highProduced));
			rows.add(new DetailRow(lowTitle, lowImage, lowProduced));
			
		rows.add(new ImageTitleRow(R.drawable.ic_el_gas, app.getString(R.string.gas)));		
			rows.add(new DetailRow(app.getString(R.string.gas), gasConsumed));
			

		
		return rows;
	}

	@Override
	protected final BaseGraphFragment createGraphFragment() {
		return null;
	}

	/**
	 * Tapping a DrawableTextRow opens DeviceGraphActivity with this fragment's arguments when no
	 * graph frame is present. Other taps, and any tap while the frame is present, go to the base
	 * handler.
	 */
	@Override
	public final void onListItemClick(ListView l, View v, int position, long id) {
		ListRow row = (ListRow) getListAdapter().getItem(position);
		if (row instanceof DrawableTextRow) {
			if (!isGraphFramePresent()) {
				Intent intent = new Intent(getActivity(),
						DeviceGraphActivity.class);
				intent.putExtras(getArguments());
				startActivity(intent);
				return;

			}
		}
		super.onListItemClick(l, v, position, id);
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		// Saves the current set, which may still be the empty one, under the key that
		// onActivityCreated checks on restore.
		outState.putSerializable(
				"nl.daldevio.meterreadings.resultset", readings);
		super.onSaveInstanceState(outState);
	}
}
