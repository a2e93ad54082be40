/*
 * Names seven offload plans with codes 1 to 7, which getByte writes as a byte and readInt reads
 * back.
 */
package com.bratenor.offload.enums;

public enum TOffloadPlan {
	OPEN_HOME_OFFICE        (1),
	OPEN_PUBLIC             (2),
	CAPTIVE_ACCEPT_TERMS    (3),
	CAPTIVE_CREDENTIALS     (4),
	WHOLESALE               (5),
	ENCRYPTED               (6),
    ENCRYPTED_HOME_OFFICE   (7);

    private final int val;

    private TOffloadPlan(int value) {
        this.val = value;
    }

    public static TOffloadPlan readInt(int value) {
        switch (value) {
            case 1: return OPEN_HOME_OFFICE;
            case 2: return OPEN_PUBLIC;
            case 3: return CAPTIVE_ACCEPT_TERMS;
            case 4: return CAPTIVE_CREDENTIALS;
            case 5: return WHOLESALE;
            case 6: return ENCRYPTED;
            case 7: return ENCRYPTED_HOME_OFFICE;
        	
        	// Unknown codes, including 0, fall back to OPEN_HOME_OFFICE, the same result as code
        	// 1.
        	default: return OPEN_HOME_OFFICE;
        }
    }

    public byte getByte(){
        return (byte) val;
    }
}
