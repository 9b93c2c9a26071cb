/*
 * Row that presents an energy meter's name, current power and list icon, and also exposes the
 * meter as a DeviceHolder.
 */
package nl.daldevio.android.device.energy;

import java.text.NumberFormat;
import java.util.Locale;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceHolder;
import nl.daldevio.android.list.rows2.BasicRow;
import nl.daldevio.android.util.SubTextFormatter;
import nl.daldevio.library.device.EnergyMeter;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public final class EnergyMeterRow extends BasicRow implements DeviceHolder{
    private DaldeVioApplication app = DaldeVioApplication.getInstance();
    private EnergyMeter meter;

    public EnergyMeterRow(EnergyMeter meter) {
        this.meter = meter;
    }

    @Override
    public String getTitle() {
        return this.meter.getName();
    }

    @Override
    public CharSequence getSubtitle() {
        // Integer.MIN_VALUE marks a missing reading, which shows the no-data text instead.
        if (meter.getPower() == Integer.MIN_VALUE) {
            return SubTextFormatter.formatSubtitle(app.getString(R.string.no_data));
        }
        // The German locale uses a dot for grouping, so 12345 is shown as 12.345 followed by Watt.
        return SubTextFormatter.formatTitled(NumberFormat.getInstance(Locale.GERMAN).format(meter.getPower()) , " Watt");
    }

    /**
     * Returns the list icon resource for this row.
     */
    @Override
    public int getPosition() {
        return R.drawable.ic_list_energymeter;
    }

    @Override
    public DaldeVioDevice getDevice() {
        return this.meter;
    }
}
