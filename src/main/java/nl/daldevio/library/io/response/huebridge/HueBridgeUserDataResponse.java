/*
 * Builds a map of bulbs, keyed by numeric light id, from the "lights" object of a bridge reply.
 * The superclass has already checked the body for an array-style error. A JSON failure part way
 * stops the loop but keeps the bulbs already added.
 */
package nl.daldevio.library.io.response.huebridge;

import java.util.HashMap;
import java.util.Iterator;

import nl.daldevio.library.hue.HueBulb;

import org.json.JSONException;
import org.json.JSONObject;

public class HueBridgeUserDataResponse extends HueBridgeResponse
{

		private HashMap<Integer, HueBulb> bulbs = new HashMap<Integer, HueBulb>();
		private String TAG = "HueBridgeUserDataResponse";

		public HueBridgeUserDataResponse( String response ) throws JSONException
	{
		super(response);

		JSONObject jsonObject;
		JSONObject jsonObject2;
		JSONObject state;
		
		try
		{
			// An array body fails here and leaves bulbs empty. A non-numeric light key throws
			// NumberFormatException, which this catch does not handle.
			jsonObject = new JSONObject(response);
			jsonObject = jsonObject.getJSONObject("lights");
			
			Iterator<String> iter = jsonObject.keys();
			
			while( iter.hasNext() )
			{
				String key = iter.next();
				HueBulb bulb = new HueBulb();
				bulb.setId( Integer.parseInt(key) );
				
				jsonObject2 = jsonObject.getJSONObject(key);
				state = jsonObject2.getJSONObject("state");
				bulb.setName( jsonObject2.getString("name") );
				
				if(state.has("hue")){
					// The int casts truncate, so a hue of 18204 gives 100 and a sat of 254 gives
					// 99.
					bulb.setHue( (int) (state.getInt("hue")/182.04) );
					bulb.setSat( (int) (state.getInt("sat")/2.55) );
				} else {
					bulb.setHue(-1);
					bulb.setSat(-1);
				}
				// A missing colour or brightness is stored as -1.
				bulb.setBri( state.has("bri") ? (int) (state.getInt("bri")/2.55) : -1 );
				bulb.setStatus( getStatusString(state.getBoolean("on")) );
				
				bulbs.put(bulb.getId(), bulb);
			}
			
		}
		catch( JSONException ex )
		{
			ex.printStackTrace();
		}
	}

	public HashMap<Integer, HueBulb> getBulbs() 
	{
		return bulbs;
	}
	
	private String getStatusString( boolean on )
	{
		String result;
		
		if( on ) result = "on";
		else result = "off";
		
		return result;
	}

}
