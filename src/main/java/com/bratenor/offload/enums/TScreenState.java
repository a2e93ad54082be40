package com.bratenor.offload.enums;

/**
 * Screen state recorded in an EDR, sent as one byte from getByte.
 */
public enum TScreenState {
    SCREEN_OFF(0),
    SCREEN_ON(1);

    private final int val;

    private TScreenState(int value) {
        this.val = value;
    }

    /**
     * Unknown codes read as SCREEN_OFF.
     */
    public static TScreenState readInt(int value) {
        return value == 1 ? SCREEN_ON : SCREEN_OFF;
    }

    public byte getByte() {
        return (byte) val;
    }
}
