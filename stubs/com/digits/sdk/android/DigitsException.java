// Stand-in for a Digits sign-in error, which is not served here.
package com.digits.sdk.android;

public class DigitsException extends RuntimeException {
    public DigitsException(String message) {
        super(message);
    }
}
