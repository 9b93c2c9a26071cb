/*
 * Holds one daily summary entry: the port it belongs to, a data type and the data. It formats the
 * day total with the port's unit. The nested enums give each port an icon and a unit, and map
 * library port types onto ports.
 */
package nl.daldevio.android.device.energylink;

import nl.daldevio.android.R;
import nl.daldevio.library.device.EnergyLink;

public final class EnergyLinkSummary
{
  /**
   * May be null, in which case getDayTotalText returns null.
   */
  private EnergyLink.EnergyLinkData data;
  private EnergyLink.EnergyLinkDataType dataType;
  private EnergyDataPort port;

  public EnergyLinkSummary(EnergyDataPort port, EnergyLink.EnergyLinkDataType dataType, EnergyLink.EnergyLinkData data)
  {
    this.port = port;
    this.dataType = dataType;
    this.data = data;
  }

  public final EnergyDataPort getPort()
  {
    return this.port;
  }

  public final EnergyLink.EnergyLinkDataType getDataType()
  {
    return this.dataType;
  }

  public final String getDayTotalText()
  {
    if (this.data != null)
      return String.format("%1.1f %s", this.data.getDayTotal(), this.port.getUnit().getSymbol());
    return null;
  }

  public static enum EnergyDataPort
  {
    Aggregate(R.drawable.ic_el_house, DataUnit.KiloWattHour),
    Solar(R.drawable.ic_el_solar, DataUnit.KiloWattHour),
    Used(R.drawable.ic_el_plug, DataUnit.KiloWattHour),
    Car(R.drawable.ic_el_car, DataUnit.KiloWattHour),
    Bike(R.drawable.ic_el_bike, DataUnit.KiloWattHour),
    Other(R.drawable.ic_el_other, DataUnit.KiloWattHour),
    Water(R.drawable.ic_el_tap, DataUnit.Liter),
    Gas(R.drawable.ic_el_gas, DataUnit.CubicMeter),
    KwhIndex(R.drawable.ic_block_solar_active, DataUnit.None),
    /**
     * Icon id 0 and DataUnit.None, so this port has no icon resource and an empty unit symbol.
     */
    MeterReading(0, DataUnit.None);

    private int iconResId;
    private DataUnit unit;

    private EnergyDataPort(int paramInt, DataUnit paramDataUnit)
    {
      this.iconResId = paramInt;
      this.unit = paramDataUnit;
    }

    public static EnergyDataPort fromPortType(EnergyLink.EnergyLinkPortType paramEnergyLinkPortType)
    {
      // Only Solar, Car, Bike, Other and Water map to a port; any other type gives null, which
      // callers must handle.
      switch (paramEnergyLinkPortType)
      {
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
      default:
        return null;
      }
    }

    public final int getIconResId()
    {
      return this.iconResId;
    }

    public final DataUnit getUnit()
    {
      return this.unit;
    }
  }

  public static enum DataUnit
  {
    /**
     * The empty symbol leaves a trailing space in getDayTotalText, for example "5.0 ".
     */
    None(""),
    CubicMeter("m³"),
    Liter("liter"),
    KiloWattHour("kWh");

    private String symbol;

    private DataUnit(String paramString)
    {
      this.symbol = paramString;
    }

    public final String getSymbol()
    {
      return this.symbol;
    }
  }
}
