/*
 * Builds the list of device kinds that can be added, counting the devices the application already
 * holds and disabling any kind whose own limit or shared category limit is reached. The
 * constructor tallies existing devices into counters and creates one DeviceRow per addable kind
 * with its count and limit. It then calls refreshRows, which filters the rows by category and
 * lists enabled rows before disabled ones. `rows` stays in list order, so the position getters map
 * a clicked position back to its row. setFilter stores the chosen kind and rebuilds the list so
 * that the matching row is shown as selected.
 */
package nl.daldevio.android.device;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.data.devices.json.DeviceCategory;
import nl.daldevio.android.list.RowListAdapter;
import nl.daldevio.android.list.rows.DisabledTextRow;
import nl.daldevio.android.list.rows.DrawableTextRow;
import nl.daldevio.android.list.rows.ListRow;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.device.VirtualDeviceType;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public final class DeviceTypeListAdapter extends RowListAdapter {
    /**
     * Supplies both the device list counted in the constructor and the strings used in the limit
     * messages.
     */
    private DaldeVioApplication application = DaldeVioApplication.getInstance();

    /**
     * A null category shows the rows of every category.
     */
    private DeviceCategory category;
    /**
     * After refreshRows this holds only the shown rows, in display order, so an index here equals
     * a list position.
     */
    private List<DeviceRow> rows = null;
    /**
     * The three selection fields start as null, and no row has a null deviceType, so no row is
     * selected until setFilter is called.
     */
    private DeviceType deviceType = null;
    private Sensor.SensorType sensorType = null;
    private VirtualDeviceType virtualType = null;

    public DeviceTypeListAdapter(final Context context, final DeviceCategory category) {
        super(context);

        this.category = category;

        // Starts from an empty list before any rows are added.
        this.clearListRows();

        // Sensors and remotes share one count
        int sensors = 0;
        // Switching devices (switches, dimmers, blinds, lights, virtual) share one count
        int useActions = 0;
        int thermometers = 0;
        int windMeters = 0;
        int uvMeters = 0;
        int rainMeters = 0;
        int weatherStations = 0;
        // Sums thermometers, wind, UV and rain meters and weather stations. Only the rain, weather
        // station, wind and UV rows check it, against a limit of 10. For example, 4 thermometers
        // plus 6 wind meters give 10, which disables the rain meter row even though rainMeters is
        // 0.
        int weatherCategory = 0;
        int scenes = 0;
        int cameras = 0;
        int somfyMotors = 0;
        int electricityMeters = 0;
        int energyLinks = 0;
        int heatLinks = 0;
        int hueBridges = 0;

        // With no device list every counter stays 0, and every row is available because each limit
        // is at least 1.
        if (application.getDevices() != null) {
            for (DaldeVioDevice device : application.getDevices()) {
                // Device types not named in any case are counted in none of the totals.
                switch(device.getDeviceType()) {
                    case Scene:
                        scenes++;
                        break;

                    case Switch:
                    case EnergySocket:
                    case Dimmer:
                    case AsunSwitch:
                    case HueSwitch:
                    case Virtual:
                    case Loxx:
                    case Smart2chLedLight:
                    case Smart5chLedLight:
                    case Brel:
                    case DimmerSocket:
                    case RadiatorValve:
                        useActions++;
                        break;

                    case Thermometer:
                        thermometers++;
                        weatherCategory++;
                        break;

                    case EnergyMeter:
                        electricityMeters++;
                        break;

                    case WindMeter:
                        windMeters++;
                        weatherCategory++;
                        break;

                    case UvMeter:
                        uvMeters++;
                        weatherCategory++;
                        break;

                    case RainMeter:
                        rainMeters++;
                        weatherCategory++;
                        break;

                    case Somfy:
                        somfyMotors++;
                        break;

                    case Remote:
                    case Sensor:
                        sensors++;
                        break;

                    case Camera:
                        cameras++;
                        break;

                    case EnergyLink:
                        energyLinks++;
                        break;

                    case HeatLink:
                        heatLinks++;
                        break;

                    case HueBridge:
                        hueBridges++;
                        break;

                    case WeatherStation:
                        weatherStations++;
                        weatherCategory++;
                        break;
                }
            }
        }

        // Rows are created in this order, and refreshRows keeps this relative order within the
        // enabled group and within the disabled group.
        rows = new ArrayList<>();

        rows.add(new DeviceRow(DeviceType.Camera, R.drawable.ic_menu_camera,
                getContext().getString(R.string.dev_camera), getContext().getString(R.string.dev_camera_sum), cameras, 10));

        // Each sensor kind uses the sensor constructor with a fixed limit of 20, checked against
        // the shared count of sensors and remotes. For example, 15 sensors plus 5 remotes reach 20
        // and disable every sensor kind as well as the remote row.
        rows.add(new DeviceRow(DeviceType.Sensor, Sensor.SensorType.Contact, R.drawable.ic_list_contact,
                getContext().getString(R.string.dev_contact_sensor), getContext().getString(R.string.dev_contact_sensor_sum), sensors));

        rows.add(new DeviceRow(DeviceType.Sensor, Sensor.SensorType.Contact868, R.drawable.ic_list_contact868,
                getContext().getString(R.string.dev_contact868), getContext().getString(R.string.dev_contact868_sum), sensors));

        rows.add(new DeviceRow(DeviceType.Sensor, Sensor.SensorType.Doorbell, R.drawable.ic_list_doorbell,
                getContext().getString(R.string.dev_doorbell), getContext().getString(R.string.dev_doorbell_sum), sensors));

        rows.add(new DeviceRow(DeviceType.Sensor, Sensor.SensorType.LightIntensity, R.drawable.ic_list_light,
                getContext().getString(R.string.dev_light_sensor), getContext().getString(R.string.dev_light_sensor_sum), sensors));

        // Rows passed useActions with limit 55 share one total. Once 55 switching devices exist,
        // every one of these kinds is disabled together.
        rows.add(new DeviceRow(DeviceType.Loxx, R.drawable.ic_list_loxx,
                getContext().getString(R.string.dev_loxx), getContext().getString(R.string.dev_loxx_sum), useActions, 55));

        rows.add(new DeviceRow(DeviceType.Sensor, Sensor.SensorType.Motion, R.drawable.ic_list_motion,
                getContext().getString(R.string.dev_motion_sensor), getContext().getString(R.string.dev_motion_sensor_sum), sensors));

        rows.add(new DeviceRow(DeviceType.Sensor, Sensor.SensorType.Smoke, R.drawable.ic_list_smoke,
                getContext().getString(R.string.dev_smoke_detector), getContext().getString(R.string.dev_smoke_detector_sum), sensors));

        rows.add(new DeviceRow(DeviceType.Sensor, Sensor.SensorType.Leakage, R.drawable.ic_list_leakage,
                getContext().getString(R.string.dev_leakage), getContext().getString(R.string.dev_leakage_sum), sensors));

        rows.add(new DeviceRow(DeviceType.AsunSwitch, R.drawable.ic_list_somfy,
                getContext().getString(R.string.dev_asun), getContext().getString(R.string.dev_asun_sum), useActions, 55));

        rows.add(new DeviceRow(DeviceType.Brel, R.drawable.ic_list_brel,
                getContext().getString(R.string.dev_brel), getContext().getString(R.string.dev_brel_sum), useActions, 55));

        rows.add(new DeviceRow(DeviceType.DaldeVioCurtain, R.drawable.ic_list_brel,
                getContext().getString(R.string.dev_hw_curtain), getContext().getString(R.string.dev_hw_curtain_sum), useActions, 55));

        rows.add(new DeviceRow(DeviceType.Somfy, R.drawable.ic_list_somfy,
                getContext().getString(R.string.dev_somfy), getContext().getString(R.string.dev_somfy_sum), somfyMotors, 15));

        // A limit of 1 means a single existing energy link disables this row.
        rows.add(new DeviceRow(DeviceType.EnergyLink, R.drawable.ic_list_energymeter,
                getContext().getString(R.string.dev_energylink), getContext().getString(R.string.dev_energylink_sum), energyLinks, 1));

        rows.add(new DeviceRow(DeviceType.EnergyMeter, R.drawable.ic_list_energymeter,
                getContext().getString(R.string.dev_wattcher), getContext().getString(R.string.dev_wattcher_sum), electricityMeters, 5));

        rows.add(new DeviceRow(DeviceType.HeatLink, R.drawable.ic_list_heatlink,
                getContext().getString(R.string.dev_heatlink), getContext().getString(R.string.dev_heatlink_sum), heatLinks, 1));

        rows.add(new DeviceRow(DeviceType.RadiatorValve, R.drawable.ic_list_radiator_valve,
                getContext().getString(R.string.dev_radiator), getContext().getString(R.string.dev_radiator_valve_sum), thermometers, 55));

        rows.add(new DeviceRow(DeviceType.Scene, R.drawable.ic_list_scene,
                getContext().getString(R.string.dev_scene), getContext().getString(R.string.dev_scene_sum), scenes, 15));

        rows.add(new DeviceRow(DeviceType.Switch, R.drawable.ic_list_switch,
                getContext().getString(R.string.dev_switch), getContext().getString(R.string.dev_switch_sum), useActions, 55));

        rows.add(new DeviceRow(DeviceType.EnergySocket, R.drawable.ic_list_switch,
                getContext().getString(R.string.dev_add_energy_socket), getContext().getString(R.string.dev_switch_sum), useActions, 55));

        rows.add(new DeviceRow(DeviceType.Smart2chLedLight, R.drawable.ic_list_smart_led,
                getContext().getString(R.string.dev_smart_led_light), getContext().getString(R.string.dev_smart_led_light_sum), useActions, 55));

        rows.add(new DeviceRow(DeviceType.Smart5chLedLight, R.drawable.ic_list_smart_led,
                getContext().getString(R.string.dev_smart_led_5ch_light), getContext().getString(R.string.dev_smart_led_5ch_light_sum), useActions, 55));

        rows.add(new DeviceRow(DeviceType.Dimmer, R.drawable.ic_list_dimmer,
                getContext().getString(R.string.dev_dimmer), getContext().getString(R.string.dev_dimmer_sum), useActions, 55));

        rows.add(new DeviceRow(DeviceType.DimmerSocket, R.drawable.ic_list_dimmer,
                getContext().getString(R.string.dev_add_dimmer_socket), getContext().getString(R.string.dev_dimmer_sum), useActions, 55));

        rows.add(new DeviceRow(DeviceType.Remote, R.drawable.ic_list_remote,
                getContext().getString(R.string.dev_smart_remote), getContext().getString(R.string.dev_smart_remote_sum), sensors, 20));

        // The summary string is formatted with the argument 1.
        rows.add(new DeviceRow(DeviceType.HueBridge, R.drawable.ic_list_huebridge,
                getContext().getString(R.string.dev_huebridge), getContext().getString(R.string.dev_huebridge_sum, 1), hueBridges, 1));

        rows.add(new DeviceRow(DeviceType.Virtual, R.drawable.ic_list_virtual,
                getContext().getString(R.string.dev_virtual_switch), getContext().getString(R.string.dev_virtual_switch_sum), useActions, 55));

        // Uses the virtual-type constructor, which fixes the virtual icon and a limit of 55
        // against the shared switching count. It is told apart from the plain virtual switch row
        // by virtualType.
        rows.add(new DeviceRow(DeviceType.Virtual, VirtualDeviceType.ThinkingCleaner,
                getContext().getString(R.string.dev_virtual_tc), getContext().getString(R.string.dev_virtual_tc_sum), useActions));

        // The weather rows use the category constructor, so they are disabled when either their
        // own count or the weather total is reached.
        rows.add(new DeviceRow(DeviceType.RainMeter, R.drawable.ic_list_rainmeter,
                getContext().getString(R.string.dev_rain_meter), getContext().getString(R.string.dev_rain_meter_sum), rainMeters, 10, weatherCategory, getContext().getString(R.string.cat_weather)));

        // Thermometers add to the weather total, but this row has no category limit, so only its
        // own limit of 10 applies.
        rows.add(new DeviceRow(DeviceType.Thermometer, R.drawable.ic_list_thermometer,
                getContext().getString(R.string.dev_thermometer), getContext().getString(R.string.dev_thermometer_sum), thermometers, 10));

        rows.add(new DeviceRow(DeviceType.WeatherStation, R.drawable.ic_list_weather_station,
                getContext().getString(R.string.dev_weather_station), getContext().getString(R.string.dev_weather_station_sum), weatherStations, 1, weatherCategory, getContext().getString(R.string.cat_weather)));

        rows.add(new DeviceRow(DeviceType.WindMeter, R.drawable.ic_list_windmeter,
                getContext().getString(R.string.dev_wind_meter), getContext().getString(R.string.dev_wind_meter_sum), windMeters, 10, weatherCategory, getContext().getString(R.string.cat_weather)));

        rows.add(new DeviceRow(DeviceType.UvMeter, R.drawable.ic_list_uvmeter,
                getContext().getString(R.string.dev_uv_meter), getContext().getString(R.string.dev_uv_meter_sum), uvMeters, 10, weatherCategory, getContext().getString(R.string.cat_weather)));

        refreshRows();
    }

    /**
     * Turns one DeviceRow into a list row whose summary explains its state. It appends the list
     * row, so the order of calls fixes list positions.
     */
    private void addRow(final DeviceRow row) {
        ListRow listRow;

        // An available row shows its normal summary and stays clickable.
        if (row.isAvailable()) {
            listRow = new DrawableTextRow(row.iconResId, row.title, row.summary + "                               ");
        } else if (row.amount >= row.maxAmount) {
            listRow = new DisabledTextRow(row.iconResId, row.title, application.getString(R.string.maximum_reached_amount, row.maxAmount) + "                               ");
        } else {
            listRow = new DisabledTextRow(row.iconResId, row.title, application.getString(R.string.maximum_reached_amount_category, row.categoryName, row.categoryLimit) + "                               ");
        }

        // A row is selected only when all three selection values match. For example, a contact
        // sensor row needs deviceType Sensor, sensorType Contact and a null virtualType.
        listRow.setSelected(deviceType == row.deviceType && sensorType == row.sensorType && row.virtualType == virtualType);

        super.addListRow(listRow);
    }

    /**
     * Rebuilds the shown rows in two passes, enabled rows first and then disabled ones, so
     * unavailable kinds sink to the end of the list.
     */
    private void refreshRows() {
        List<DeviceRow> list = new ArrayList<>();
        // Clears the list rows added earlier so that a rebuild from setFilter does not duplicate
        // them.
        clearListRows();

        if (rows != null) {
            // Add enabled ones
            for (DeviceRow row : rows) {
                // Rows outside the adapter's category are left out, so later rebuilds never see
                // them again.
                if (row.isAvailable() && (category == DeviceCategory.fromDeviceType(row.deviceType) || category == null)) {
                    list.add(row);
                    addRow(row);
                }
            }

            // Add disabled ones
            for (DeviceRow row : rows) {
                if (!row.isAvailable() && (category == DeviceCategory.fromDeviceType(row.deviceType) || category == null)) {
                    list.add(row);
                    addRow(row);
                }
            }
        }

        // Replaces `rows` with the filtered, reordered list so that the position getters line up
        // with the list rows.
        rows = list;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Rows built as DisabledTextRow, which are the kinds at a limit, cannot be clicked.
        if (getItem(position) instanceof DisabledTextRow) {
            return false;
        } else {
            return super.isEnabled(position);
        }
    }

    public final DeviceType getDeviceType(int position) {
        // Depends on `rows` matching list positions. A position outside the list throws
        // IndexOutOfBoundsException.
        return rows.get(position).deviceType;
    }

    public final Sensor.SensorType getSensorType(int position) {
        return rows.get(position).sensorType;
    }

    public final VirtualDeviceType getVirtualType(int position) {
        return rows.get(position).virtualType;
    }

    /**
     * Records the chosen kind, rebuilds the rows so the matching one is marked selected, and tells
     * the list to redraw.
     */
    public final void setFilter(DeviceType deviceType, Sensor.SensorType sensorType, VirtualDeviceType virtualType) {
        this.deviceType = deviceType;
        this.sensorType = sensorType;
        this.virtualType = virtualType;
        refreshRows();
        notifyDataSetChanged();
    }

    /**
     * Holds one addable kind with its icon and texts, its current count and limit, and an optional
     * category count and limit.
     */
    private final class DeviceRow {
        DeviceType deviceType;
        Sensor.SensorType sensorType;
        VirtualDeviceType virtualType;

        int iconResId;
        String title;
        String summary;

        /**
         * Count of existing devices checked against maxAmount. Several rows may share the same
         * counter.
         */
        int amount;
        int maxAmount;

        int categoryCount;
        /**
         * Rows built without a category keep categoryCount at 0 against this default of 1, so the
         * category check never blocks them.
         */
        int categoryLimit = 1;
        String categoryName = "";

        public DeviceRow(DeviceType deviceType, int iconResId, String title, String summary, int amount, int maxAmount) {
            this.deviceType = deviceType;
            this.iconResId = iconResId;
            this.title = title;
            this.summary = summary;
            this.amount = amount;
            this.maxAmount = maxAmount;
        }

        public DeviceRow(DeviceType deviceType, int iconResId, String title, String summary, int amount, int maxAmount, int categoryCount, String categoryName) {
            this(deviceType, iconResId, title, summary, amount, maxAmount);
            this.categoryCount = categoryCount;
            // All category-limited rows share a limit of 10.
            this.categoryLimit = 10;
            this.categoryName = categoryName;
        }

        public DeviceRow(DeviceType deviceType, Sensor.SensorType sensorType, int iconResId, String title, String summary, int amount) {
            // Every sensor kind is limited to 20 devices.
            this(deviceType, iconResId, title, summary, amount, 20);
            this.sensorType = sensorType;
        }

        public DeviceRow(DeviceType deviceType, VirtualDeviceType virtualType, String title, String summary, int amount) {
            // Virtual subtypes always show the virtual icon and have a limit of 55.
            this(deviceType, R.drawable.ic_list_virtual, title, summary, amount, 55);
            this.virtualType = virtualType;
        }

        /**
         * Both limits must be under their caps. For example, amount 9 with maxAmount 10 is still
         * unavailable when categoryCount is 10 and categoryLimit is 10.
         */
        public final boolean isAvailable () {
            return amount < maxAmount && categoryCount < categoryLimit;
        }
    }
}
