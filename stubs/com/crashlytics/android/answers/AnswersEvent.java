// Stand-in for the base of the Answers analytics events, which are not served here: a name and its attributes.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent<T extends AnswersEvent> {
    final String name;
    final Map<String, Object> attributes = new LinkedHashMap<>();

    AnswersEvent(String name) {
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    public T putCustomAttribute(String key, String value) {
        attributes.put(key, value);
        return (T) this;
    }

    @Override
    public String toString() {
        return name + " " + attributes;
    }
}
