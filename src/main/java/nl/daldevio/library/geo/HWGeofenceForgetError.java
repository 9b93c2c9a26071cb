/*
 * Error codes for a geofence forget operation. fromValue maps an integer to a constant, and toInt
 * maps it back.
 */
package nl.daldevio.library.geo;

import android.util.Log;

public enum HWGeofenceForgetError {
    DEVICE_ID_NOT_FOUND( 2),
    FAILED_TO_UPDATE_DATABASE( 4),
    UNKNOWN_ERROR( 99);

    private int value;

    private HWGeofenceForgetError(final int value) {
        this.value = value;
    }

    /**
     * Returns the constant whose code equals rawValue and logs it at debug level, so 4 gives
     * FAILED_TO_UPDATE_DATABASE. Any other code returns null without logging.
     */
    public static HWGeofenceForgetError fromValue(final int rawValue){
        for(HWGeofenceForgetError current: values()){
            if (current.value == rawValue){
                Log.d("forgeterror","value = " + current.value);
                return current;
            }
        }

        return null;
    }

    public final int toInt(){
        int result = 0;

        switch (this){
            case DEVICE_ID_NOT_FOUND:
                result = 2;
                break;
            case FAILED_TO_UPDATE_DATABASE:
                result = 4;
                break;
            case UNKNOWN_ERROR:
                result = 99;
                break;
            // Unreachable with the current three constants, since each has a case above.
            default:
                break;
        }

        return result;
    }


}
