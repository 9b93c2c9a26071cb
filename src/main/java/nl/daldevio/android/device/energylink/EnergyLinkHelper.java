/*
 * Maps EnergyLink port types and data types to icons and localized labels, and finds the
 * EnergyLink in the application's device list. Each method is static and reads strings through the
 * DaldeVioApplication instance. Data types S1 and S2 stand for ports 1 and 2 of the link.
 * getEnergyLinkTitle and getPortTypeFor both rely on that mapping to reach a port's type.
 */
package nl.daldevio.android.device.energylink;

import androidx.annotation.Nullable;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.EnergyLink;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public final class EnergyLinkHelper {

    /*
     * Mapping from the EnergyLink.EnergyLinkPortType to either their plain icon or colored action bar icon to R.drawable.something
     */
    public static int getPortIcon(final EnergyLink.EnergyLinkPortType portType, final boolean actionbar){
        // Each known type has two icons: a colored one for the action bar and a plain one for
        // lists. None and any other value give the generic event icon in the action bar, and a
        // transparent image elsewhere.
        switch (portType) {
            case Car: return actionbar ? R.drawable.ic_action_el_car : R.drawable.ic_el_car;
            case Solar: return actionbar ? R.drawable.ic_action_el_solar : R.drawable.ic_el_solar;
            case Water: return actionbar ? R.drawable.ic_action_el_tap : R.drawable.ic_el_tap;
            case Bike: return actionbar ? R.drawable.ic_action_el_bike : R.drawable.ic_el_bike;
            case Other: return actionbar ? R.drawable.ic_action_el_other : R.drawable.ic_el_other;
            case None:
            default: return actionbar ? R.drawable.ic_action_event_type : R.drawable.transparent;
        }
    }

    public static String getPortTypeName(final EnergyLink.EnergyLinkPortType portType) {
        DaldeVioApplication application = DaldeVioApplication.getInstance();
        // Unlike getPortIcon, None has its own label; only values not listed fall back to
        // "unknown".
        switch (portType) {
            case Car: return application.getString(R.string.el_type_car);
            case Solar: return application.getString(R.string.el_type_solar);
            case Water: return application.getString(R.string.el_type_water);
            case Bike: return application.getString(R.string.el_type_bike);
            case Other: return application.getString(R.string.el_type_other);
            case None: return application.getString(R.string.el_type_none);
            default: return application.getString(R.string.unknown);
        }
    }

    public static String getEnergyLinkTitle(final EnergyLink energyLink, final EnergyLink.EnergyLinkDataType type) {
        StringBuilder builder = new StringBuilder();
        DaldeVioApplication application = DaldeVioApplication.getInstance();
        String str;
        // A data type not listed here, such as KwhIndex or Tariff, gets the "unknown" label.
        switch (type) {
            case S1: str = application.getString(R.string.s1); break;
            case S2: str = application.getString(R.string.s2); break;
            case Gas: str = application.getString(R.string.gas); break;
            case Aggregate: str = application.getString(R.string.aggregate); break;
            case Used: str = application.getString(R.string.used); break;
            default: str = application.getString(R.string.unknown);
        }
        builder.append(str);
        // Only S1 and S2 add the type of their port. For example, S1 with a solar port 1 gives the
        // s1 label, then " - ", then the solar label.
        if (type == EnergyLink.EnergyLinkDataType.S1) {
            builder.append(" - ");
            builder.append(EnergyLinkHelper.getPortTypeName(energyLink.getPort(1).getType()));
        } else if (type == EnergyLink.EnergyLinkDataType.S2) {
            builder.append(" - ");
            builder.append(EnergyLinkHelper.getPortTypeName(energyLink.getPort(2).getType()));
        }
        return builder.toString();
    }

    /**
     * Vindt de port type voor het aangegeven data type. if gekoppeld aan een port
     * (Gas kent geen port type)
     */
    public static EnergyLink.EnergyLinkPortType getPortTypeFor(EnergyLink energyLink, EnergyLink.EnergyLinkDataType type) {
        // A null link, or any type other than S1 or S2 (for example Gas), gives None.
        if (energyLink != null) {
            if (EnergyLink.EnergyLinkDataType.S1 == type) {
                return energyLink.getPort(1).getType();
            } else if (EnergyLink.EnergyLinkDataType.S2 == type) {
                return energyLink.getPort(2).getType();
            }
        }
        return EnergyLink.EnergyLinkPortType.None;
    }

    /**
     * itterates through the devices, checks for the energy link instance
     */
    public static @Nullable
    EnergyLink findEnergyLink() {
        if (DaldeVioApplication.getInstance().getDevices() != null) {
            for (DaldeVioDevice device : DaldeVioApplication.getInstance().getDevices()) {
                // Search for the Energy Link in the device list
                if (device.getDeviceType() == DeviceType.EnergyLink) {
                    device.setName("EnergyLink");
                    return ((EnergyLink) device);
                }
            }
        }
        return null;
    }

}
