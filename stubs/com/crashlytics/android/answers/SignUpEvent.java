// Stand-in for the Answers signup event, which is not served here.
package com.crashlytics.android.answers;

public class SignUpEvent extends AnswersEvent<SignUpEvent> {
    public SignUpEvent() {
        super("SignUp");
    }

    public SignUpEvent putMethod(String method) {
        attributes.put("method", method);
        return this;
    }

    public SignUpEvent putSuccess(boolean success) {
        attributes.put("success", success);
        return this;
    }
}
