package nl.daldevio.library.hue;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Logger;

import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Switch;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.swtch.SwitchType;

/**
 * A Hue bridge device, holding the bulbs reported by the bridge and comparing them with the app's
 * Hue switches.
 */
public class HueBridge extends DaldeVioDevice {

	private String username = null;
	private String ip 		= null;
	private List<HueBulb> bulbs;

	/* (non-Javadoc)
	 * @see nl.daldevio.library.device.generic.DaldeVioDevice#getDeviceType()
	 */
	@Override
	public DeviceType getDeviceType() {
		return DeviceType.HueBridge;
	}

	@Override
	public void removeDeviceFromList( List<DaldeVioDevice> devices)
	{
		// Go through each device and see if it is a hue light and is attached to this bridge.
		List<DaldeVioDevice> devicesCopy = new ArrayList<DaldeVioDevice>( devices );
		// Iterates over a copy because removing from the list being iterated would throw
		// ConcurrentModificationException.
		for ( DaldeVioDevice device : devicesCopy ) {
			Log.d( "checking", "name: " + device.getName() + " type: " + device.getDeviceType() );
			if ( device instanceof HueLight ) {
				HueLight light = (HueLight) device;
				Logger.getLogger(this.getClass().getName()).info("checking " + light.getHueID() + "==" + getId());
				// A light belongs to this bridge when its hue ID equals the bridge's id;
				// intValue() throws if the hue ID was set to null.
				if ( light.getHueID().intValue() == getId() )
					devices.remove( light );

			}
		}

		// The bridge itself is removed after its lights.
		devices.remove( this );
	}

	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}
	/**
	 * @param username the username to set
	 */
	public void setUsername(String username) {
		this.username = username;
	}
	/**
	 * @return the ip
	 */
	public String getIp() {
		return ip;
	}
	/**
	 * @param ip the ip to set
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}
	/**
	 * @return the bulbs
	 */
	public List<HueBulb> getBulbs() {
		return bulbs;
	}
	/**
	 * @param bulbs the bulbs to set
	 */
	public void setBulbs(List<HueBulb> bulbs) {
		this.bulbs = bulbs;
	}

	/**
	 * Returns "actions", "bulbs", "switches" and "allBulbs". Needs bulbs to be set, otherwise the
	 * first loop throws NullPointerException. Ids on both sides with equal names get no action.
	 */
	public HashMap<String, Object> buildSynchronisationHashWithSwitches( List<Switch> switches )
	{
		HashMap<Integer, HueSwitch> 				switchesMap = new HashMap<Integer, HueSwitch>();
		HashMap<Integer, HueBulb>					bulbsMap 	= new HashMap<Integer, HueBulb>();
		HashMap<Integer, SynchronizeAction>			actionsMap 	= new HashMap<Integer, SynchronizeAction>();
		HashSet<Integer> 							idsSet 		= new HashSet<Integer>();

		// Get all bulb ids.
		for ( HueBulb bulb : bulbs ) {
			Integer id = bulb.getId();
			idsSet.add(id);
			bulbsMap.put(id, bulb);
		}

		// Get the switches of this hue which need sync.
		for ( Switch swtch : switches )
		{
			// Check if this is a Hue switch.
			if ( swtch.getSwitchType() == SwitchType.Hue )
			{
				// Relies on every switch of type Hue being a HueSwitch; any other class throws
				// ClassCastException.
				HueSwitch hueSwitch = (HueSwitch) swtch;

				// Check if this switch belongs to this Hue bridge.
				if ( hueSwitch.getHueID().equals( getId() )  )
				{
					// Add switch to the set.
					Integer switchId = hueSwitch.getLightID();
					// Switch light IDs and bulb ids share one id space, so the set is their union.
					idsSet.add( switchId );
					switchesMap.put(switchId, hueSwitch );
				}
			}
		}

		// Iterate over all ids to determine their mapping.
		for ( Integer id : idsSet )
		{
			// Get switch and bulb for the current id.
			HueSwitch 	hueSwitch 	= switchesMap.get(id);
			HueBulb		hueBulb		= bulbsMap.get(id);

			boolean existsOnDevice 	= hueSwitch != null;
			// A bulb not marked for synchronisation counts as absent, so its matching switch gets
			// Remove.
			boolean existsOnBridge  = hueBulb != null && hueBulb.shouldSynchronize();

			// Determine the mapping of this bulb.
			if ( existsOnBridge && existsOnDevice )
			{
				// Check if name has changed.
				if ( !hueSwitch.getName().equals( hueBulb.getName() ))
					actionsMap.put( id, SynchronizeAction.Edit );
			}
			else if ( existsOnBridge )
				actionsMap.put( id, SynchronizeAction.Add );
			else if ( existsOnDevice )
				actionsMap.put(id, SynchronizeAction.Remove );
		}

		// Put maps inside a hash.
		HashMap<String, Object> hash = new HashMap<String, Object>();
		hash.put("actions", actionsMap);
		hash.put("bulbs", bulbsMap);
		hash.put("switches", switchesMap);
		hash.put("allBulbs", idsSet);

		return hash;
	}


}
