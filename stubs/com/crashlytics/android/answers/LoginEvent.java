// Stand-in for the Answers login event, which is not served here.
package com.crashlytics.android.answers;

public class LoginEvent extends PredefinedEvent<LoginEvent> {
    public LoginEvent() {
        super("Login");
    }
}
