/*
 * Maps each auto sign-in protocol to a numeric id and a web string, and back again. Both lookups
 * scan values() in turn and throw the checked WfException when nothing matches.
 */
package com.bratenor.types.opn;

import com.bratenor.util.lang.xcpt.WfException;

public enum TAutoSignInProtocol  {

    SIP_WISPR(1, "WISPr"),
    SIP_NNU(2, "NNU")	;

    private int mId ;
    private String mWebString ;

    private TAutoSignInProtocol(int id, String webString) {
        mId = id ;
        mWebString = webString ;
    }

    public int FromEnumToInt() {
        return mId ;
    }

    public String FromEnumToWebString() {
        return mWebString ;
    }

    /**
     * Only ids 1 and 2 resolve; any other id, 0 included, throws.
     */
    public static TAutoSignInProtocol FromIntToEnum(int val) throws WfException {
        for (TAutoSignInProtocol i :values())
            if (i.FromEnumToInt()==val)
                return i ;
        throw new WfException("Illegal TAutoSignInProtocol: " + val) ;
    }
    /**
     * The match ignores case, so "wispr" resolves to SIP_WISPR, while null matches no constant and
     * throws.
     */
    public static TAutoSignInProtocol FromWebStringToEnum(String val) throws WfException {
        for (TAutoSignInProtocol i :values())
            if (i.FromEnumToWebString().equalsIgnoreCase(val))
                return i ;
        throw new WfException("Illegal TAutoSignInProtocol: " + val) ;
    }

}
