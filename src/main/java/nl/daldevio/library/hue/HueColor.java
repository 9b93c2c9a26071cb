package nl.daldevio.library.hue;

/**
 * Color of a Hue light: hue in degrees (0-360), saturation and brightness in percent (0-100).
 */
public class HueColor {

	private int hue;
	private int sat;
	private int bri;

	/**
	 * The values are stored without any range check.
	 */
	public HueColor(int hue, int sat, int bri) {
		this.hue = hue;
		this.sat = sat;
		this.bri = bri;
	}

	public int getHue() {
		return hue;
	}

	public void setHue(int hue) {
		this.hue = hue;
	}

	public int getSat() {
		return sat;
	}

	public void setSat(int sat) {
		this.sat = sat;
	}

	public int getBri() {
		return bri;
	}

	public void setBri(int bri) {
		this.bri = bri;
	}

	@Override
	public String toString() {
		return "hue=" + hue + " sat=" + sat + " bri=" + bri;
	}
}
