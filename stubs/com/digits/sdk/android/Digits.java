// Stand-in for the Digits phone-number sign-in kit, which is not served here. It sends no SMS:
// authenticate() signs in the number that the system property digits.phone gives, and fails
// when that is unset or blank. The session lasts while the process runs.
package com.digits.sdk.android;

import io.fabric.sdk.android.Kit;

public class Digits extends Kit {
    private static final Digits instance = new Digits();
    private static DigitsSession activeSession;
    private static long lastId;

    public static Digits getInstance() {
        return instance;
    }

    public static void authenticate(AuthConfig config) {
        String phoneNumber = System.getProperty("digits.phone", "").trim();
        if (phoneNumber.isEmpty()) {
            config.authCallback.failure(new DigitsException("No phone number to sign in: set digits.phone"));
            return;
        }
        activeSession = new DigitsSession(++lastId, phoneNumber);
        config.authCallback.success(activeSession, phoneNumber);
    }

    public static boolean isDigitsUser() {
        return activeSession != null;
    }

    public static DigitsSession getActiveSession() {
        return activeSession;
    }

    public static void clearActiveSession() {
        activeSession = null;
    }

    public static class Builder {
        private int themeResId;

        public Builder withTheme(int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        public Digits build() {
            return instance;
        }
    }
}
