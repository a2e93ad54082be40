package com.bratenor.types.enc;

import com.bratenor.util.lang.xcpt.WfException;

/**
 * Each constant carries a numeric id and a web string. Both lookups scan values() in declaration
 * order, so ids and strings must stay unique or the first match wins.
 */
public enum TWpaAuthType {
    WAT_DONT_CONNECT(0,"No"),
    WAT_PEAPv0_EAP_MSCHAPv2(1,"PEAP-MSCHAPv2"),   // PEAP0-EAP-MSCHAPv2 aka "PEAPv0_MSCHAPv2" aka "_0MV2"
    WAT_EAP_TTLS(2,"EAP-TTLS"),  // EAP-TTLS aka "EAPTTLS"
    WAT_EAP_SIM(3,"EAP-SIM"),       // EAP-SIM
    WAT_EAP_PEAPv0(4,"PEAP"),    // PEAP aka "PEAPv0" aka "PEAP0" aka "PEAP_0" aka "_0"
    WAT_EAP_PEAPv0_PAP(5,"PEAP-PAP"),        // "PEAPPAP" aka PEAP-PAP
    WAT_EAP_PEAPv0_MSCHAP(6,"PEAP-MSCHAP"),      // "PEAPMSCHAP" aka PEAP-MSCHAP
    WAT_EAP_PEAPv0_GTC(7,"PEAP-GTC"),         // "PEAPGTC" aka PEAP-GTC
    WAT_EAP_TTLS_PAP(8,"TTLS-PAP"),   // "TTLSPAP" aka TTLS-PAP
    WAT_EAP_TTLS_MSCHAP(9,"TTLS-MSCHAP"),        // "TTLSMSCHAP" aka TTLS-MSCHAP
    WAT_EAP_TTLS_MSCHAPv2(10,"TTLS-MSCHAPv2"),     // "TTLSMSCHAPV2" aka TTLS-MSCHAPV2
    WAT_EAP_TTLS_GTC(11,"TTLS-GTC"),          // "TTLSGTC" aka TTLS-GTC
    WAT_EAP_AKA(12,"EAP-AKA");         // EAP-AKA

    private int mId;
    private String mWebString;

    private TWpaAuthType(int pId, String pString) {
        mId = pId;
        mWebString = pString;
    }

    /**
     * An id outside 0 to 12 throws WfException rather than returning null.
     */
    public static TWpaAuthType FromIntToEnum(int pId) throws WfException {
        for (TWpaAuthType type : TWpaAuthType.values()) {
            if (type.mId == pId) {
                return type;
            }
        }

        throw new WfException("Illegal TWpaAuthType: " + pId);
    }

    /**
     * Matching ignores case, so "peap-gtc" yields WAT_EAP_PEAPv0_GTC. A null string matches
     * nothing and throws WfException.
     */
    public static TWpaAuthType FromWebStringToEnum(String pString) throws WfException {
        for (TWpaAuthType type : TWpaAuthType.values()) {
            if (type.mWebString.equalsIgnoreCase(pString)) {
                return type;
            }
        }

        throw new WfException("Illegal TWpaAuthType: " + pString);
    }

    public int FromEnumToInt() {
        return mId;
    }

    public String FromEnumToWebString() {
        return mWebString;
    }

}
