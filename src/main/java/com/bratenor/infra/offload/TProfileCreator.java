package com.bratenor.infra.offload;

/**
 * Sent as one byte in offload reports (getByte, read back with readInt).
 */
public enum TProfileCreator {
    WEFI(0),
    USER(1);

    private final int val;

    private TProfileCreator(int m) {
        this.val = m;
    }

    /** Maps a code back to its constant; an unknown code gives the first constant. */
    public static TProfileCreator readInt(int value) {
        switch (value) {
            case 0: return WEFI;
            case 1: return USER;
            default: return WEFI;
        }
    }

    public byte getByte() {
        return (byte) val;
    }
}
