/*
 * Holds the data for one bar: a port type, the current value and the maximum. type and maximum are
 * package-private so EnergyBarPagerAdapter can read the type and overwrite the maximum in refresh.
 * The nested enums give each port type its icon, colour and unit with a decimal count, and convert
 * to and from the library's port types.
 */
package nl.daldevio.android.device.energylink;

import nl.daldevio.android.R;
import nl.daldevio.library.device.EnergyLink;

//EnergyLinkValue is used for the individual energy bars
public final class EnergyLinkValue {
	EnergyPortType type;
	private Number value;
	/**
	 * May be null, and refresh in EnergyBarPagerAdapter overwrites it with the shared maximum for
	 * its category.
	 */
	Number maximum;

	public EnergyLinkValue(EnergyPortType type, Number value, Number maximum) {
		this.type = type;
		this.value = value;
		this.maximum = maximum;
	}

	public final Double getValue() {
		// Any Number is widened to Double; a null value stays null and is passed on to the bar as
		// null.
		if (this.value == null) {
			return null;
		}
		
		return this.value.doubleValue();
	}

	@Override
	public final String toString() {
		return "type = " + this.type + ", value = " + this.value + "/"
				+ this.maximum;
	}

	/**
	 * The decimal count goes to the bar's setDecimals: Watt shows whole numbers, while gas and
	 * water show one decimal.
	 */
	public static enum EnergyUnit {
		//m3 for gas
		CubicMeter("m³", 1),
		//L/min for water
		LiterPerMinute("L/min", 1),
		//Watt for energy
		Watt("W", 0);

		private String symbol;
		private int decimals;

		private EnergyUnit(String symbol, int decimals) {
			this.symbol = symbol;
			this.decimals = decimals;
		}

		public final int getDecimals() {
			return this.decimals;
		}

		public final String getSymbol() {
			return this.symbol;
		}
	}

	public static enum EnergyPortType {
		CombinedSolar(R.drawable.ic_el_solar, R.color.el_solar, EnergyUnit.Watt), 
		Solar(R.drawable.ic_el_solar, R.color.el_solar, EnergyUnit.Watt), 
		Used(R.drawable.ic_el_plug, R.color.el_electricity, EnergyUnit.Watt), 
		Car(R.drawable.ic_el_car_bar, R.color.el_electricity, EnergyUnit.Watt), 
		Bike(R.drawable.ic_el_bike_bar, R.color.el_electricity, EnergyUnit.Watt), 
		Other(R.drawable.ic_el_other, R.color.el_electricity, EnergyUnit.Watt), 
		Water(R.drawable.ic_el_tap_bar, R.color.el_water, EnergyUnit.LiterPerMinute),  
		Gas(R.drawable.ic_el_gas_bar, R.color.el_gas, EnergyUnit.CubicMeter),
		/**
		 * Both have no icon, colour or unit; setupBar hides Empty slots before reading these.
		 */
		Empty(0, 0, null),
		None(0, 0, null);

		private int iconResId;
		private int colorResId;
		private EnergyUnit unit;

		private EnergyPortType(int iconResId, int colorResourceId,
				EnergyUnit unit) {
			this.iconResId = iconResId;
			this.colorResId = colorResourceId;
			this.unit = unit;
		}

		public static EnergyPortType fromPortType(
				EnergyLink.EnergyLinkPortType type) {
			// Only five library types have a match; any other type gives None rather than null.
			switch (type) {
			case Solar:
				return Solar;
			case Car:
				return Car;
			case Bike:
				return Bike;
			case Other:
				return Other;
			case Water:
				return Water;
			}
			return None;
		}

		public final int getIconResId() {
			return this.iconResId;
		}

		public final int getColorResId() {
			return this.colorResId;
		}

		public final EnergyUnit getUnit() {
			return this.unit;
		}
		//converts this port type to the port type of the library
		public final EnergyLink.EnergyLinkPortType toPortType() {
			// CombinedSolar, Used, Gas, Empty and None all map to the library's None, which is why
			// refresh handles Used and Gas by their own type.
			switch (this) {
			case Solar:
				return EnergyLink.EnergyLinkPortType.Solar;
			case Car:
				return EnergyLink.EnergyLinkPortType.Car;
			case Bike:
				return EnergyLink.EnergyLinkPortType.Bike;
			case Other:
				return EnergyLink.EnergyLinkPortType.Other;
			case Water:
				return EnergyLink.EnergyLinkPortType.Water;
			}
			return EnergyLink.EnergyLinkPortType.None;
		}
	}
}
