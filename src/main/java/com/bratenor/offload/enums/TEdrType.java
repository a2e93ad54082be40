package com.bratenor.offload.enums;

/**
 * Kind of an EDR record, sent as one byte from getByte.
 */
public enum TEdrType {
    START(0),
    IN_PROGRESS(1),
    END(2);

    private final int val;

    private TEdrType(int value) {
        this.val = value;
    }

    /**
     * Unknown codes read as IN_PROGRESS.
     */
    public static TEdrType readInt(int value) {
        switch (value) {
            case 0: return START;
            case 2: return END;
            default: return IN_PROGRESS;
        }
    }

    public byte getByte() {
        return (byte) val;
    }
}
