// Stand-in for the Answers analytics kit, which is not served here: each event goes to the Android log.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        log(event);
    }

    public void logSignUp(SignUpEvent event) {
        log(event);
    }

    public void logLogin(LoginEvent event) {
        log(event);
    }

    private void log(AnswersEvent event) {
        Log.i("Answers", event.toString());
    }
}
