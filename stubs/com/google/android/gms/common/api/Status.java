// Stand-in for Google Play services' Status (not on this machine).
package com.google.android.gms.common.api;

public class Status {

    public static final int SUCCESS = 0;
    public static final int ERROR = 13;
    public static final int SIGN_IN_CANCELLED = 12501;

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }
}
