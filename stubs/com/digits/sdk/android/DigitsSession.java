// Stand-in for a Digits session, which is not served here: an id and the signed-in phone number.
package com.digits.sdk.android;

public class DigitsSession {
    private final long id;
    private final String phoneNumber;

    DigitsSession(long id, String phoneNumber) {
        this.id = id;
        this.phoneNumber = phoneNumber;
    }

    public long getId() {
        return id;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
