package nl.daldevio.android.device.loxx;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.library.device.loxx.LoxxStance;

/**
 * The modes a Loxx lock can be set to, with the texts that describe them. The key of a mode is the
 * value the box uses for it (in timers, scenes and notification actions).
 */
public enum LoxxLockMode {
    Night(LoxxStance.Night, R.string.loxx_mode_night, R.string.loxx_mode_night_summary),
    Day(LoxxStance.Day, R.string.loxx_mode_day, R.string.loxx_mode_day_summary),
    Knock(LoxxStance.Knock, R.string.loxx_mode_knock, R.string.loxx_mode_knock_summary),
    OneNight(LoxxStance.OneNight, R.string.loxx_mode_one_night, R.string.loxx_mode_one_night_summary);

    private final LoxxStance stance;
    private final int titleResId;
    private final int summaryResId;

    LoxxLockMode(LoxxStance stance, int titleResId, int summaryResId) {
        this.stance = stance;
        this.titleResId = titleResId;
        this.summaryResId = summaryResId;
    }

    public final LoxxStance getStance() {
        return stance;
    }

    /**
     * The key is the mode string of the stance, so two modes with the same stance would share a
     * key.
     */
    public final String getKey() {
        return stance.getMode();
    }

    /**
     * The string is looked up from the application on every call, not stored.
     */
    public final String getTitle() {
        return DaldeVioApplication.getInstance().getString(titleResId);
    }

    public final String getSummary() {
        return DaldeVioApplication.getInstance().getString(summaryResId);
    }

    /** The mode for a stance of the lock, or null if there is none. */
    public static LoxxLockMode fromStance(LoxxStance stance) {
        // Linear search over the four modes, comparing stances by identity; a stance that no mode
        // has gives null.
        for (LoxxLockMode mode : values()) {
            if (mode.stance == stance) {
                return mode;
            }
        }
        return null;
    }

    /** The mode for a key, or null if there is none. */
    public static LoxxLockMode fromKey(String key) {
        // Null whenever the key leads to a stance that none of these modes has.
        return fromStance(LoxxStance.getModeByValue(key));
    }
}
