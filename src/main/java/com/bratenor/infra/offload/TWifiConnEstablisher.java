package com.bratenor.infra.offload;

/**
 * Sent as one byte in offload reports (getByte, read back with readInt).
 */
public enum TWifiConnEstablisher {
    WEFI(0),
    NOT_WEFI(1);

    private final int val;

    private TWifiConnEstablisher(int m) {
        this.val = m;
    }

    /** Maps a code back to its constant; an unknown code gives the first constant. */
    public static TWifiConnEstablisher readInt(int value) {
        switch (value) {
            case 0: return WEFI;
            case 1: return NOT_WEFI;
            default: return WEFI;
        }
    }

    public byte getByte() {
        return (byte) val;
    }
}
