// Stand-in for the Answers login event, which is not served here.
package com.crashlytics.android.answers;

public class LoginEvent extends AnswersEvent<LoginEvent> {
    public LoginEvent() {
        super("Login");
    }

    public LoginEvent putMethod(String method) {
        attributes.put("method", method);
        return this;
    }

    public LoginEvent putSuccess(boolean success) {
        attributes.put("success", success);
        return this;
    }
}
