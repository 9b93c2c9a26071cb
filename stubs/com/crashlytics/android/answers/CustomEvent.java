/*
 * Stand-in for Crashlytics' CustomEvent (com.crashlytics.android.answers.CustomEvent), which is not served:
 * an event name with its attributes.
 * Written from the caller (nl.daldevio.android.preference.PreferenceScreenFragment).
 */
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CustomEvent {

    private final String eventName;
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();

    public CustomEvent(String eventName) {
        this.eventName = eventName;
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return "CustomEvent{eventName=" + eventName + ", attributes=" + attributes + "}";
    }
}
