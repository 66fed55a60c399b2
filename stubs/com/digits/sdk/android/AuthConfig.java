// Stand-in for the Digits sign-in settings, which are not served here: only the callback.
package com.digits.sdk.android;

public class AuthConfig {
    final AuthCallback authCallback;

    AuthConfig(AuthCallback authCallback) {
        this.authCallback = authCallback;
    }

    public static class Builder {
        private AuthCallback authCallback;

        public Builder withAuthCallBack(AuthCallback authCallback) {
            this.authCallback = authCallback;
            return this;
        }

        public AuthConfig build() {
            return new AuthConfig(authCallback);
        }
    }
}
