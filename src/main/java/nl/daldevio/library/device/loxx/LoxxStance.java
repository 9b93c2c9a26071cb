/*
 * Four modes, each paired with a string form that getModeByValue maps back to the constant.
 */
package nl.daldevio.library.device.loxx;

public enum LoxxStance {
    Day("day"),
    Knock("knock"),
    Night("night"),
    OneNight("one_night");

    private String mode;

    private LoxxStance(String mode) {
        this.mode = mode;
    }

    public final String getMode() {
        return mode;
    }

    /**
     * Exact, case-sensitive match, so one_night gives OneNight. Unknown or null input returns
     * null.
     */
    public static LoxxStance getModeByValue(String value){
        for ( LoxxStance mode : LoxxStance.values() ){
            if(mode.mode.equals(value))
                return mode;
        }
        return null;
    }
}
