/*
 * Shows a WindMeter as a dashboard meter row. The title is the meter's name, and the icon is a
 * fixed drawable. The subtitle is the first word of the wind direction, then the speed in German
 * number format, then a unit suffix taken from the speed unit. A speed equal to Double.MIN_VALUE
 * means there is no reading, and the subtitle then shows the no-data text.
 */
package nl.daldevio.android.device.wind;

import java.text.NumberFormat;
import java.util.Locale;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceHolder;
import nl.daldevio.android.device.dashboard.MeterRow;
import nl.daldevio.android.util.SubTextFormatter;
import nl.daldevio.library.device.WindMeter;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public final class WindMeterDevice extends MeterRow implements DeviceHolder {

    //region Fields

    /**
     * The wind meter device.
     */
    private WindMeter windMeter;

    /**
     * The application.
     */
    private DaldeVioApplication application = DaldeVioApplication.getInstance();

    //endregion


    //region DeviceHolder

    @Override
    public final DaldeVioDevice getDevice() {
        // This returns the meter given to the superclass constructor, the same object stored in
        // windMeter.
        return super.getMeter();
    }

    //endregion


    //region Constructors

    public WindMeterDevice(WindMeter device) {
        super(device);

        windMeter = device;
    }

    //endregion


    //region Overrides

    @Override
    public final String getTitle() {
        return windMeter.getName();
    }

    @Override
    public final CharSequence getSubtitle() {
        // no wind value.
        if (windMeter.getWindSpeed() == Double.MIN_VALUE) {
            // Double.MIN_VALUE, the smallest positive double, marks a missing reading. A speed of
            // 0.0 is formatted like any other value.
            return SubTextFormatter.formatSubtitle(application.getString(R.string.no_data));
        }
        // measurement unit.
        String measureUnit = "";
        // A null unit, or a unit not listed below, leaves the suffix empty.
        if (windMeter.getWindSpeedUnit() != null) switch (windMeter.getWindSpeedUnit()) {
            case Beaufort:
                measureUnit = " " + application.getString(R.string.bft);
                break;

            case KilometerPerHour:
                measureUnit = " " + application.getString(R.string.km_h);
                break;

            case Knots:
                measureUnit = " " + application.getString(R.string.kts);
                break;

            case MeterPerSecond:
                measureUnit = " " + application.getString(R.string.m_s);
                break;

            default:
                break;
        }
        // new number format.
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.GERMAN);
        // The German locale uses a comma decimal separator and at least one decimal, so 5 shows as
        // "5,0" and 12.35 as "12,35".
        numberFormat.setMinimumFractionDigits(1);
        // format!
        StringBuilder builder = new StringBuilder();
        WindMeter meter = windMeter;
        // A direction of "NW gusty" is split at its first space and only "NW" is formatted. A null
        // direction appends the text "null" before the speed.
        return SubTextFormatter.formatTitled(
            // only the first word of the wind direction is formatted.
            builder.append(meter != null && meter.getWindDirection() != null
                    ? WindDirectionFormatter.formatDirection(meter.getWindDirection().split(" ", 2)[0])
                    : null)
                .append(" ")
                .append(numberFormat.format(windMeter.getWindSpeed()))
                .toString(),
            measureUnit
        );
    }

    @Override
    public final int getPosition() {
        // The row's icon drawable id is returned from this method.
        return R.drawable.ic_list_windmeter;
    }

    //endregion

}
