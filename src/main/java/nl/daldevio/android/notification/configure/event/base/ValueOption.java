package nl.daldevio.android.notification.configure.event.base;

/**
 * One selectable threshold value of a {@link ConfigOption}: the label shown to the user, the value stored by the
 * preference and the value sent to the DaldeVio (in the unit of the sensor).
 */
public final class ValueOption {
	private String label;
	private int value;
	private double inValue;

	public ValueOption(String label, int value, double inValue) {
		this.label = label;
		this.value = value;
		this.inValue = inValue;
	}

	public final String getLabel() {
		return label;
	}

	public final int getValue() {
		return value;
	}

	public final double getInValue() {
		return inValue;
	}

	@Override
	public final String toString() {
		return label;
	}
}
