/*
 * A trigger of type Preset carrying one preset number, which stays 0 until set; toString appends
 * it to the parent's text.
 */
package nl.daldevio.library.alert4home;

public class PresetTrigger extends Trigger {
	private int preset;

	public PresetTrigger() {
		super();
		setType(TriggerType.Preset);
	}

	public int getPreset() {
		return preset;
	}

	public void setPreset(int preset) {
		this.preset = preset;
	}

	@Override
	public String toString() {
		return super.toString() + " preset=" + preset;
	}
}
