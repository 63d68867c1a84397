// Stand-in for Crashlytics Answers' CustomEvent (com.crashlytics.android.answers.CustomEvent),
// which no registry serves: a named event with attributes, handed to Answers.logCustom.
package com.crashlytics.android.answers;

import java.util.HashMap;
import java.util.Map;

public class CustomEvent {
    private final String name;
    private final Map<String, String> attributes = new HashMap<>();

    public CustomEvent(String name) {
        this.name = name;
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }
}
