/*
 * Meter kinds, each with a numeric id and a display label naming the radio band and brands.
 */
package nl.daldevio.library.device.meter;

public enum MeterType {

    CRESTA(0, "433 MHz: Cresta, TFA, Irox, Ventus"),
    SMARTWARES(1, "868 Mhz: Smartwares");

    private final int id;
    private final String name;

    private MeterType(final int _id, final String _name) {
        this.id = _id;
        this.name = _name;
    }

    public final int getId() {
        return id;
    }

    public final CharSequence getName() {
        return name;
    }

    /**
     * Linear scan on id: 0 gives CRESTA, 1 gives SMARTWARES, and any other id returns null.
     */
    public static MeterType fromId(int id) {
        for (MeterType value : MeterType.values()) {
            if (value.getId() == id) {
                return value;
            }
        }
        return null;
    }
}
