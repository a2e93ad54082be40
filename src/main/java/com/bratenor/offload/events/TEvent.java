/*
 * Lists event kinds whose numeric codes cluster by tens: 1 to 4, 11 to 14, 21 to 22, 31 to 33, 41
 * to 42, 51 to 52, and 71 alone. getEventGroup derives a group number from a raw code, readInt
 * maps a code back to a constant and getByte writes it as a byte. None of these methods reads val
 * except getByte, so the switch in readInt and the constructor arguments must agree by hand.
 */
package com.bratenor.offload.events;

public enum TEvent {                                                                                       
        WF_HTTP_TIMEOUT                     (1),                                                         
        WF_HTTP_CONNECTION_REFUSED          (2),                                                         
        WF_HTTP_CONNECTION_CLOSED           (3),                                                         
        WF_HTTP_UNRESOLVED_HOST             (4),                                                         
        WF_HTTP_GENERAL_ERROR               (71),
        
        SERVER_RESPONSE_NO_QUOTA            (11),                                                           
        SERVER_RESPONSE_MISSING_VALUES      (12),                                                           
        SERVER_RESPONSE_WRONG_VALUES        (13),                                                           
        EMPTY_RESPONSE                      (14), 
        
        WIFI_OFF                            (21),                                                         
        WIFI_ON                             (22),                                                         
        
        GROUP_AND_DOMAIN_UNAVAILABE			(31),
        USER_IDENTIFIER_CHANGED				(32),
        OFFLOAD_PLAN_FLAGS_CHANGED			(33),
        
        MULTIPLE_INSTANCES                  (41),                                                           
        MONITOR_MODE                        (42),                                                          
        
        MAX_FILE_SIZE                       (51),
        FILE_DELETED                        (52);
        
        

        /**
         * Numeric code of the constant. It is at most 71, so the cast in getByte keeps it
         * unchanged.
         */
        private final int val;

        private TEvent(int value) {
            this.val = value;
        }
        
        /**
         * Takes a raw int, not a constant, and returns its tens digit when the code lies strictly
         * inside a decade from 1 to 79. For example, 42 gives 4 and 71 gives 7, so
         * WF_HTTP_GENERAL_ERROR lands in group 7 while the other WF_HTTP codes land in group 0.
         */
        public static int getEventGroup(int event)
        {
        	// Boundaries are exclusive. Multiples of ten, zero, negatives and codes of 80 or more
        	// skip every branch and return 0, the same result as group 0.
        	if ((event > 0) && (event < 10))
        		return 0;
        	else if ((event > 10) && (event < 20))
        		return 1;
        	else if ((event > 20) && (event < 30))
        		return 2;
        	else if ((event > 30) && (event < 40))
        		return 3;
        	else if ((event > 40) && (event < 50))
        		return 4;
        	else if ((event > 50) && (event < 60))
        		return 5;
        	else if ((event > 60) && (event < 70))
        		return 6;
        	else if ((event > 70) && (event < 80))
        		return 7;
        	else return 0;
        }

        /**
         * Each constant needs its own case here. Code 71 is listed last even though its constant
         * is declared fifth.
         */
        public static TEvent readInt(int value) {
            switch (value) {
                case 1: return WF_HTTP_TIMEOUT;
                case 2: return WF_HTTP_CONNECTION_REFUSED;
                case 3: return WF_HTTP_CONNECTION_CLOSED;
                case 4: return WF_HTTP_UNRESOLVED_HOST;
                
                case 11: return SERVER_RESPONSE_NO_QUOTA;
                case 12: return SERVER_RESPONSE_MISSING_VALUES;
                case 13: return SERVER_RESPONSE_WRONG_VALUES;
                case 14: return EMPTY_RESPONSE;
                
                case 21: return WIFI_OFF;
                case 22: return WIFI_ON;
                
                case 31: return GROUP_AND_DOMAIN_UNAVAILABE;
                case 32: return USER_IDENTIFIER_CHANGED;
                case 33: return OFFLOAD_PLAN_FLAGS_CHANGED;
                
                case 41: return MULTIPLE_INSTANCES;
                case 42: return MONITOR_MODE;
                
                case 51: return MAX_FILE_SIZE;
                case 52: return FILE_DELETED;
                
                case 71: return WF_HTTP_GENERAL_ERROR;
                
            	// Any unlisted code, such as 0, 5 or 99, decodes as WF_HTTP_TIMEOUT and cannot be
            	// told apart from code 1.
            	default: return WF_HTTP_TIMEOUT;
            }
        }

        public byte getByte(){
            return (byte) val;
        }
    }
