package nl.daldevio.library.hue;

import nl.daldevio.library.device.Dimmer;

public abstract class HueLight extends Dimmer {
	
	/**
	 * Both IDs start at -1 until set; HueBridge compares hueID with its own id.
	 */
	private Integer hueID		= -1 ;
	private Integer lightID		= -1 ;

	/**
	 * @return the hueID
	 */
	public Integer getHueID() {
		return hueID;
	}

	/**
	 * @param hueID the hueID to set
	 */
	public void setHueID(Integer hueID) {
		this.hueID = hueID;
	}

	/**
	 * @return the lightID
	 */
	public Integer getLightID() {
		return lightID;
	}

	/**
	 * @param lightID the lightID to set
	 */
	public void setLightID(Integer lightID) {
		this.lightID = lightID;
	}

	
	
	
}
