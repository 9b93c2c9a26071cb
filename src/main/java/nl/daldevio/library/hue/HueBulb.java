package nl.daldevio.library.hue;

/**
 * A light as the Hue bridge itself reports it (not yet, or also, a switch on the DaldeVio).
 */
public class HueBulb {

	private int id;
	private String name;
	private int hue;
	private int sat;
	private int bri;
	private String status;
	/**
	 * The synchronize flag starts off and is left out of toString.
	 */
	private boolean shouldSynchronize = false;

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return true if the bulb has no color (hue and sat are -1), so it can only be dimmed
	 */
	public boolean isDimmerOnlyMode() {
		// Both must be -1: a bulb with only one of them at -1 does not count as dimmer-only.
		return hue == -1 && sat == -1;
	}

	public boolean shouldSynchronize() {
		return shouldSynchronize;
	}

	public void setShouldSynchronize(boolean shouldSynchronize) {
		this.shouldSynchronize = shouldSynchronize;
	}

	@Override
	public String toString() {
		return "HueBulb { id=" + id + ", name=" + name + ", hue=" + hue + ", sat=" + sat + ", bri=" + bri + ", status=" + status + " }";
	}
}
