package nl.daldevio.android.device.preset;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;

/**
 * The day and night modes a device (such as a Loxx lock) can be set to: the value sent to the box and the
 * label shown to the user.
 */
public enum DayNightPreset {
    /**
     * The value strings are what the box receives, so they must stay exactly as they are; the
     * label is looked up on each call.
     */
    Day("day", R.string.day),
    Night("night", R.string.night);

    private final String value;
    private final int labelResId;

    DayNightPreset(String value, int labelResId) {
        this.value = value;
        this.labelResId = labelResId;
    }

    public final String getValue() {
        return value;
    }

    public final String getLabel() {
        return DaldeVioApplication.getInstance().getString(labelResId);
    }
}
