package com.bratenor.infra.offload;

/**
 * Sent as one byte in offload reports (getByte, read back with readInt).
 */
public enum TCaptiveBypassOwner {
    NA(0),
    USER(1),
    WEFI(2);

    private final int val;

    private TCaptiveBypassOwner(int m) {
        this.val = m;
    }

    /** Maps a code back to its constant; an unknown code gives the first constant. */
    public static TCaptiveBypassOwner readInt(int value) {
        switch (value) {
            case 0: return NA;
            case 1: return USER;
            case 2: return WEFI;
            default: return NA;
        }
    }

    public byte getByte() {
        return (byte) val;
    }
}
