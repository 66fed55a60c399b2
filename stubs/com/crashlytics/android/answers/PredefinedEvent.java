// Stand-in for the base of the Answers sign-up and login events, which are not served here.
package com.crashlytics.android.answers;

public abstract class PredefinedEvent<T extends PredefinedEvent> extends AnswersEvent<T> {
    PredefinedEvent(String name) {
        super(name);
    }

    @SuppressWarnings("unchecked")
    public T putMethod(String method) {
        attributes.put("method", method);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T putSuccess(boolean success) {
        attributes.put("success", success);
        return (T) this;
    }
}
