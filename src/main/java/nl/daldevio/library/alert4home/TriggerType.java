/*
 * Names the four trigger kinds, each tied to a lowercase string; fromValue maps a string back,
 * returning null when none matches.
 */
package nl.daldevio.library.alert4home;

public enum TriggerType {
	Time("time"), Device("device"), Preset("preset"), Code("code");

	private String value;

	TriggerType(String value) {
		this.value = value;
	}

	public static TriggerType fromValue(String value) {
		for (TriggerType type : values()) {
			if (type.value.equals(value)) {
				return type;
			}
		}

		return null;
	}
}
