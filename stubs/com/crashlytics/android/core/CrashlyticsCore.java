/*
 * Stand-in for Crashlytics' CrashlyticsCore (com.crashlytics.android.core.CrashlyticsCore), which is not served:
 * only its builder, which the app uses to switch reporting on.
 * Written from the caller (nl.daldevio.android.application.DaldeVioApplication).
 */
package com.crashlytics.android.core;

public final class CrashlyticsCore {

    private final boolean disabled;

    private CrashlyticsCore(boolean disabled) {
        // Kept only for toString; the real flag turns reporting off.
        this.disabled = disabled;
    }

    @Override
    public String toString() {
        return "CrashlyticsCore{disabled=" + disabled + "}";
    }

    public static final class Builder {

        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
