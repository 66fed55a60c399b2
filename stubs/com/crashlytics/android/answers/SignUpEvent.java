// Stand-in for the Answers signup event, which is not served here.
package com.crashlytics.android.answers;

public class SignUpEvent extends PredefinedEvent<SignUpEvent> {
    public SignUpEvent() {
        super("SignUp");
    }
}
