/*
 * Lists the device kinds, each with a short code used in URLs and a numeric database id, and
 * converts either value back to a constant. Both lookups scan values() in declaration order and
 * return the first match, or null when nothing matches.
 */
package nl.daldevio.library.device;

public enum DeviceType
{
    Switch( "sw", 0 ),
    Dimmer( "sw", 1 ),
    Scene( "gp", 2 ),   // Group
    Thermometer( "te", 3 ),
    EnergyMeter( "en", 4 ),
    WindMeter( "wi", 5 ),
    UvMeter( "uv", 6 ),
    RainMeter( "ra", 7 ),
    Somfy( "sf", 8 ),
    Sensor( "kks", 9 ), // sensor
    Camera( "cam", 10 ),
    EnergyLink( "el", 11 ),
    HeatLink( "hl", 12 ),
    AsunSwitch( "sw", 13 ),
    HueSwitch( "sw", 14 ),
    HueBridge( "hue", 15 ),
    Virtual( "sw", 16 ),
    /**
     * Shares id 16 with Virtual, so fromDatabaseId(16) returns Virtual.
     */
    Loxx( "sw", 16 ),
    RadiatorValve( "sw", 17 ),
    WeatherStation( "wd", 18 ),
    Brel( "sw", 19 ),
    DaldeVioCurtain( "sw", 20 ),
    Smart2chLedLight( "sw", 21 ),
    Smart5chLedLight( "sw", 22 ),
    Remote( "kks", 23 ),
    EnergySocket( "sw", 24 ),
    DimmerSocket( "sw", 25 );
	
	private final String code;
    private final int id;
	
	public final String getURLCode()
	{
		return code;
	}

    DeviceType( String code, int id )
    {
        this.code = code;
        this.id = id;
    }

    public final int getDatabaseId()
    {
        return this.id;
    }

	public static DeviceType fromDatabaseId( int databaseId )
    {
        for( DeviceType type : DeviceType.values() )
        {
            if( type.getDatabaseId() == databaseId )
				return type;
        }

        return null;
    }

	/**
	 * Several kinds share a code, so "sw" yields Switch and "kks" yields Sensor. A null code
	 * matches nothing and gives null.
	 */
	public static DeviceType fromURLCode( String urlCode ) {
		
		for( DeviceType type : DeviceType.values() )
		{
			if( type.getURLCode().equals( urlCode ) )
				return type;
		}
		
		return null;
	}
	
}
