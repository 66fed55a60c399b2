// Stand-in for an Answers custom event, which is not served here.
package com.crashlytics.android.answers;

public class CustomEvent extends AnswersEvent<CustomEvent> {
    public CustomEvent(String eventName) {
        super(eventName);
    }
}
