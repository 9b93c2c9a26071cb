/*
 * Models an energy meter device with two numbered sensor ports, live readings keyed by
 * EnergyLinkDataType, and nested types for meter reading history. Each port's type places it in a
 * category, and getMode derives the overall setup from the categories of ports 1 and 2.
 * mergeStatus refreshes only the readings map; ports, code and wattPeak are set separately. The
 * Tariff reading doubles as the current tariff indicator that getTariff reads.
 */
package nl.daldevio.library.device;

import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import nl.daldevio.library.device.generic.DaldeVioDevice;

public class EnergyLink extends DaldeVioDevice implements MergeableDevice<EnergyLink> {
    /**
     * Holds at most one entry per data type, so setData replaces any existing entry.
     */
    private Map<EnergyLinkDataType, EnergyLinkData> data = new HashMap<EnergyLinkDataType, EnergyLinkData>();
    /**
     * Keyed by port number; getMode reads ports 1 and 2.
     */
    private SparseArray<EnergyLinkPort> ports = new SparseArray<EnergyLinkPort>();

    private String code = null;
    //amount of watt peak
    private Integer wattPeak;


    public Integer getWattPeak() {
		return wattPeak;
	}

	public void setWattPeak(Integer wattPeak) {
		this.wattPeak = wattPeak;
	}

	/**
	 * Wraps a list of meter readings and picks single readings out of it by tariff or by meter
	 * type.
	 */
	public static class MeterReadingResultSet implements Serializable {

        private static final long serialVersionUID = 5951811949779797918L;

        private ArrayList<MeterReading> readings = new ArrayList<EnergyLink.MeterReading>();

        public MeterReadingResultSet() {
        }

        public MeterReadingResultSet( ArrayList<MeterReading> readings )
        {
            this.readings = readings;
        }

        public ArrayList<MeterReading> getReadings()
        {
            return readings;
        }

        public MeterReading getHighTariffReading()
        {
            return getReadingBasedOnTariff( Tariff.High );
        }

        public MeterReading getLowTariffReading()
        {
            return getReadingBasedOnTariff( Tariff.Low );
        }

        /**
         * Returns the first reading of type Gas, or null if there is none.
         */
        public MeterReading getGasReading()
        {
            for( MeterReading rdg : readings )
            {
                if( rdg.getType() == MeterType.Gas )
                {
                    return rdg;
                }
            }

            return null;
        }

        /**
         * Returns the first reading whose tariff indicator equals the tariff's, for example 2 for
         * High. The meter type is not checked. An empty list or no match gives null.
         */
        public MeterReading getReadingBasedOnTariff( Tariff tru )
        {
            for( MeterReading rdg : readings )
            {
                if( rdg.getTariffIndicator() == tru.getIndicator() )
                {
                    return rdg;
                }
            }

            return null;
        }

		/**
		 * Stores the caller's own list, so later changes to it show here.
		 */
		public void setReadings(ArrayList<MeterReading> readings) {

			this.readings = readings;
		}


        public boolean isEmpty() {
            return readings.isEmpty();
        }
    }

    /**
     * One meter reading: consumed and produced amounts, a tariff indicator, a timestamp and a
     * meter type. The Double fields may stay null.
     */
    public static class MeterReading implements Serializable {
        private static final long serialVersionUID = -2570958750073611488L;

        private Double consumed;
        private Double produced;
        private Integer tariffIndicator;
        private Long timestamp;

        private MeterType type;
        public Double getConsumed() {
            return consumed;
        }
        public void setConsumed(Double consumed) {
            this.consumed = consumed;
        }
        public Double getProduced() {
            return produced;
        }
        public void setProduced(Double produced) {
            this.produced = produced;
        }
        /**
         * Unboxes the stored Integer, so it must be set before this getter or any tariff lookup is
         * called.
         */
        public int getTariffIndicator() {
            return tariffIndicator;
        }
        public void setTariffIndicator(Integer tariffIndicator) {
            this.tariffIndicator = tariffIndicator;
        }
        /**
         * Also unboxes, so a timestamp must be set first.
         */
        public long getTimestamp() {
            return timestamp;
        }
        public void setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
        }
        public MeterType getType() {
            return type;
        }
        public void setType(MeterType type) {
            this.type = type;
        }


    }

    public static enum MeterType {
        Electricity("electricity"),
        Gas("gas");

        private String name;

        MeterType( String name ) 	{ this.name = name; }
        public final String getName() 		{ return name; }

        /**
         * Matches the lower-case name field, not the constant name: "gas" gives Gas and "Gas"
         * gives null. name must not be null.
         */
        public static MeterType getByName( String name )
        {
            for( MeterType type : MeterType.values() )
            {
                if( name.equals( type.name ) )
                    return type;
            }

            return null;
        }
    }

    public static enum Tariff {
        Low( 1 ),
        High( 2 );

        private int indicator;

        Tariff( int indicator )
        {
            this.indicator = indicator;
        }

        public final int getIndicator() {
            return indicator;
        }

        /**
         * 1 gives Low, 2 gives High, and any other indicator gives null.
         */
        public static Tariff getByIndicator( int indicator )
        {
            for( Tariff tru : Tariff.values() )
            {
                if( tru.indicator == indicator )
                {
                    return tru;
                }
            }

            return null;
        }
    }


    /**
     * Ports that were never set come back as a "none" port, and a null type also counts as None.
     * Solar is checked before Electrical, so Solar on port 1 and Car on port 2 give MonoPanel.
     * Water has no mode of its own, so two Water ports give Nihilum.
     */
    public EnergyLinkMode getMode() {
        EnergyLinkPortCategory catS1 = getPort( 1 ).getType() == null ? EnergyLinkPortCategory.None : getPort( 1 ).getType().getCategory();
        EnergyLinkPortCategory catS2 = getPort( 2 ).getType() == null ? EnergyLinkPortCategory.None : getPort( 2 ).getType().getCategory();

        // Types of possible configuration:
        //  one or both panels, one or two electric, or nothing at all
        if( catS1 == EnergyLinkPortCategory.Solar && catS2 == EnergyLinkPortCategory.Solar )
            return EnergyLinkMode.DualPanel;
        else if( catS1 == EnergyLinkPortCategory.Solar || catS2 == EnergyLinkPortCategory.Solar )
            return EnergyLinkMode.MonoPanel;
        else if( catS1 == EnergyLinkPortCategory.Electrical && catS2 == EnergyLinkPortCategory.Electrical )
            return EnergyLinkMode.DualElectric;
        else if( catS1 == EnergyLinkPortCategory.Electrical || catS2 == EnergyLinkPortCategory.Electrical )
            return EnergyLinkMode.MonoElectric;
        else
            return EnergyLinkMode.Nihilum;
    }

    public enum EnergyLinkDataType {
        S1("s1", "s1"),
        S2("s2", "s2"),
        Aggregate("aggregate", "a"),
        Used("used", "u"),
        Gas("gas", "g"),
        /**
         * Has an empty graph name, as Tariff does.
         */
        KwhIndex("kwhindex", ""),
        Tariff("tariff", "");

        private String name;
        private String graphName;

        private EnergyLinkDataType( String name, String graphName )
        {
            this.name = name;
            this.graphName = graphName;
        }

        public final String getName() 		{ return name; }
        public final String getGraphName()	{ return graphName; }

        /**
         * Not static, so it must be called on some constant, but the result depends only on name:
         * "gas" gives Gas, and unknown names give null.
         */
        public final EnergyLinkDataType getByName( String name )
        {
            for( EnergyLinkDataType type : EnergyLinkDataType.values() )
            {
                if( name.equals( type.name ) )
                    return type;
            }

            return null;
        }
    }

    // Port types
    public enum EnergyLinkPortType {
        /**
         * Bike, Car and Other all fall in the Electrical category, so getMode does not tell them
         * apart.
         */
        Solar("solar", EnergyLinkPortCategory.Solar),
        Bike("bike", EnergyLinkPortCategory.Electrical),
        Car("car", EnergyLinkPortCategory.Electrical),
        Other("other", EnergyLinkPortCategory.Electrical),
        Water("water", EnergyLinkPortCategory.Water),
        None("none", EnergyLinkPortCategory.None);

        private String name;
        private EnergyLinkPortCategory category;

        private EnergyLinkPortType( String name, EnergyLinkPortCategory category )
        {
            this.name = name;
            this.category = category;
        }

        public final String getName() 					{ return name; }
        public final EnergyLinkPortCategory getCategory() 	{ return category; }

        /**
         * A name with no match, including null, gives null. create passes that null on as the port
         * type, and getMode treats it as None.
         */
        public static EnergyLinkPortType getByName( String name )
        {
            for( EnergyLinkPortType type : EnergyLinkPortType.values() )
            {
                if( type.name.equals( name ) )
                    return type;
            }

            return null;
        }
    }

    public enum EnergyLinkPortCategory {
        Solar,
        Electrical,
        Water,
        None
    }

    // Port info
    public static class EnergyLinkPort {
        private EnergyLinkPortType type;
        private int cValue;

        public EnergyLinkPortType getType() {
            return type;
        }
        public void setType(EnergyLinkPortType type) {
            this.type = type;
        }
        public int getCValue() {
            return cValue;
        }
        public void setCValue(int cValue) {
            this.cValue = cValue;
        }

        public static EnergyLinkPort create(String name, int cValue) {
            return create(EnergyLinkPortType.getByName(name), cValue);
        }
        public static EnergyLinkPort create(EnergyLinkPortType type, int cValue) {
            EnergyLinkPort port = new EnergyLinkPort();
            port.setType(type);
            port.setCValue(cValue);
            return port;
        }
    }

    /**
     * Readings for one data type: current power, a minimum and a maximum each paired with a time
     * string, and a day total.
     */
    public static class EnergyLinkData {
        private EnergyLinkDataType type;

        private Integer power;
        private Integer powerMin;
        private String powerMinTime;
        private Integer powerMax;
        private String powerMaxTime;

        private Double dayTotal;

        public EnergyLinkData(EnergyLinkDataType type) {
            this.type = type;
        }

        public EnergyLinkDataType getType() {
            return type;
        }

        public Integer getPower() {
            return power;
        }
        public void setPower(Integer power) {
            this.power = power;
        }

        /**
         * The value and its time are set together, so they describe the same reading.
         */
        public void setPowerMin( Integer min, String minTime )
        {
            powerMin = min;
            powerMinTime = minTime;
        }

        public Integer getPowerMin()
        {
            return powerMin;
        }

        public String getPowerMinTime()
        {
            return powerMinTime;
        }

        public void setPowerMax( Integer max, String maxTime )
        {
            powerMax = max;
            powerMaxTime = maxTime;
        }

        public Integer getPowerMax()
        {
            return powerMax;
        }

        public String getPowerMaxTime()
        {
            return powerMaxTime;
        }

        public Double getDayTotal() {
            return dayTotal;
        }


        public void setDayTotal(Double dayTotal) {
            this.dayTotal = dayTotal;
        }


    }

    // Data with an additional last-hour total
    public static class EnergyLinkTotalData extends EnergyLinkData {
        /**
         * Total for the last hour, alongside the inherited day total; null until setLastHour is
         * called.
         */
        private Double lastHour;

        public EnergyLinkTotalData( EnergyLinkDataType type ) {
            super( type );
        }

        public Double getLastHour()
        {
            return lastHour;
        }

        public void setLastHour( Double lastHour )
        {
            this.lastHour = lastHour;
        }
    }

    public static enum EnergyLinkMode {
        MonoPanel,
        DualPanel,
        MonoElectric,
        DualElectric,
        Nihilum	// Nothing
    }

    // Device type
    public DeviceType getDeviceType()
    {
        return DeviceType.EnergyLink;
    }

    // Access to port data
    public EnergyLinkPort getPort( int portId )
    {
        // SparseArray returns the default when the port is missing. That default is built on every
        // call, even when the port exists, and it is never stored, so changes made to it are lost.
        return ports.get( portId, EnergyLinkPort.create( "none", 0 ) );
    }

    public void setPort( int portId, EnergyLinkPort port )
    {
        ports.put( portId, port );
    }

    public String getCode()
    {
        return code;
    }

    public void setCode( String code )
    {
        this.code = code;
    }

    // Access to data
    public EnergyLinkData getData(EnergyLinkDataType dataType) {
        return this.data.get(dataType);
    }
    public void setData(EnergyLinkDataType dataType, EnergyLinkData data) {
        this.data.put(dataType, data);
    }

    // Tariff information
    public Tariff getTariff()
    {
        // Returns null unless a Tariff entry with a day total exists. That day total holds the
        // indicator and is truncated by intValue: 2.0 gives High, and 1.7 gives 1, so Low.
        if( data == null || data.get( EnergyLinkDataType.Tariff ) == null || data.get( EnergyLinkDataType.Tariff ).getDayTotal() == null )
            return null;

        return Tariff.getByIndicator( data.get( EnergyLinkDataType.Tariff ).getDayTotal().intValue() );
    }

    @Override
    public void mergeStatus( EnergyLink el )
    {
        // Clears this device's readings and takes every entry of el, so data types absent from el
        // are dropped. The entry objects are shared with el, not copied.
        this.data.clear();

        for( EnergyLinkDataType dataType : el.data.keySet() )
        {
            this.data.put( dataType, el.data.get( dataType ) );
        }
    }
}
