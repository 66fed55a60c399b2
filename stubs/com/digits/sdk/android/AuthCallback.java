// Stand-in for the Digits sign-in callback, which is not served here.
package com.digits.sdk.android;

public interface AuthCallback {
    void success(DigitsSession session, String phoneNumber);

    void failure(DigitsException exception);
}
