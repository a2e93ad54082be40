package com.ironsource.mediationsdk.logger;

/** Stand-in for the ad mediation SDK's error (not served by a registry): a code and a message. */
public final class IronSourceError {
    private final int code;
    private final String message;

    public IronSourceError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "IronSourceError(" + code + ", " + message + ")";
    }
}
