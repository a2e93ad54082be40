/*
 * Maps end-reason constants to small integer codes and back: each constant carries a fixed code,
 * getByte encodes it as one byte and readInt turns an int code back into a constant. The codes
 * fall into the ranges 1 to 6, 20 to 30 and 100 to 107. readInt does not read val; it lists each
 * code in its own case, so it must be kept in step with the constructor arguments by hand.
 */
package com.bratenor.offload.enums;

public enum TEndReason {
    QUOTA_EXCEEDED				                      (1),	
	MSG_VALIDATION			                          (2),                                   
	MVNO_INTERNAL_FAILURE	                          (3),                                   
	MVNO_SYSTEM_DOWN		                          (4),
	MDN_NOT_AUTHORIZED									(5),
	MDN_NOT_FOUND										(6),
	FEATURE_DISABLED			                      (20),
	EMPTY_REQUEST			                          (21),
	REQUEST_MISSING_MANDATORY_FIELDS                  (22),
	REQUEST_EMPTY_USER_ID                             (23),
	NOT_IN_OFFLOAD_PLAN                               (24),
	REQUEST_INVALID_USAGE                             (25),
	EMPTY_RESPONSE			                          (26),
	RESPONSE_WRONG_MESSAGE_ID                         (27),
	RESPONSE_MISSING_MANDATORY_FIELDS                 (28),
	NO_RESPONSE_FROM_MVNO                             (29),
	EXCEPTION_DURING_SENDING_REQUEST_TO_MVNO	      (30),
	
    WIFI_CONNECTION_END(100), 
    WF_HTTP_TIMEOUT(101),                                                                           
    WF_HTTP_CONNECTION_REFUSED(102),                                                                
    WF_HTTP_CONNECTION_CLOSED(103),                                                                    
    WF_HTTP_UNRESOLVED_HOST(104),                                                                    
    WF_HTTP_GENERAL_ERROR(105), 
    RESTART(106),
    REBOOT(107);
	
    /**
     * Numeric code of the constant. Every code is at most 107, so the narrowing cast in getByte
     * keeps it unchanged.
     */
    private final int val;

    private TEndReason(int value) {
        this.val = value;
    }

    /**
     * Decodes through an explicit switch, so a new constant needs a matching case here. Without
     * one, its code falls through to the default.
     */
    public static TEndReason readInt(int value) {
        switch (value) {
            case 1: return QUOTA_EXCEEDED;
        	case 2: return MSG_VALIDATION;                               
        	case 3: return MVNO_INTERNAL_FAILURE;                              
        	case 4: return MVNO_SYSTEM_DOWN;
        	case 5: return MDN_NOT_AUTHORIZED;
        	case 6: return MDN_NOT_FOUND;
        	case 20: return FEATURE_DISABLED;
        	case 21: return EMPTY_REQUEST;
        	case 22: return REQUEST_MISSING_MANDATORY_FIELDS;
        	case 23: return REQUEST_EMPTY_USER_ID;
        	case 24: return NOT_IN_OFFLOAD_PLAN;
        	case 25: return REQUEST_INVALID_USAGE;
        	case 26: return EMPTY_RESPONSE;
        	case 27: return RESPONSE_WRONG_MESSAGE_ID;
        	case 28: return RESPONSE_MISSING_MANDATORY_FIELDS;
        	case 29: return NO_RESPONSE_FROM_MVNO;
        	case 30: return EXCEPTION_DURING_SENDING_REQUEST_TO_MVNO;
        	
        	case 101: return WF_HTTP_TIMEOUT;                                                                           
        	case 102: return WF_HTTP_CONNECTION_REFUSED;                                                                
        	case 103: return WF_HTTP_CONNECTION_CLOSED;                                                                    
        	case 104: return WF_HTTP_UNRESOLVED_HOST;                                                                    
        	case 105: return WF_HTTP_GENERAL_ERROR;
        	case 106: return RESTART;
        	case 107: return REBOOT;
        	
        	// Code 100 has no case of its own and reaches WIFI_CONNECTION_END here. So does any
        	// unlisted value, such as 7, 50 or -1, which means decoding never throws and never
        	// returns null.
        	default: return WIFI_CONNECTION_END;
        }
    }

    /**
     * Round trip: readInt(RESTART.getByte()) widens the byte 106 back to an int and returns
     * RESTART.
     */
    public byte getByte(){
        return (byte) val;
    }
}
