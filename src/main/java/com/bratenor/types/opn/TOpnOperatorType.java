/*
 * Enumerates the kinds of operator an OPN entry can be, each with a web string and an integer id
 * from 0 to 7. Conversions both ways scan values() and throw WfException for an input that matches
 * no constant.
 */
package com.bratenor.types.opn;

import com.bratenor.util.lang.xcpt.WfException;

/***************************************************************************
 * enum TOpnOperatorType
 *
 * Basic the type of Operator in OPN
 ***************************************************************************/
public enum TOpnOperatorType {

	/**
	 * OPN_NONE owns id 0, so 0 decodes to a real constant rather than to an error.
	 */
	OPN_NONE("NO", 0),
	OPN_OPERATOR  ("Own", 1),                         	// Own OPN
	OPN_PARTNER  ("Other roaming partner", 2),
	OPN_COMPETITOR  ("Competitor", 3),
	OPN_CORPORATE ("Corporate", 4),
	OPN_NATIONAL_ROAMING  ("National roaming Partner", 5),
	OPN_INTERNATIONAL_ROAMING("International roaming Partner",6),
    OPN_CONGESTED_____USED_ONLY_FOR_SUMMER_2012_DEMO ("Congested",7)
	;
	private int mId ;
    private String mWebString ;
	
	/**
	 * Arguments come as (webString, id), the order used in the constant list, so OPN_PARTNER gets
	 * id 2.
	 */
	private TOpnOperatorType(String webString, int id) {
		mId = id ;
        mWebString = webString ;
	}

    public int FromEnumToInt() {
        return mId ;
    }

    public String FromEnumToWebString() {
        return mWebString ;
    }

    public static TOpnOperatorType FromIntToEnum(int val) throws WfException {
        for (TOpnOperatorType i :values())
            if (i.FromEnumToInt()==val)
                return i ;
        throw new WfException("Illegal TOpnOperatorType: " + val) ;
    }
    /**
     * The whole phrase must match, ignoring case: "competitor" yields OPN_COMPETITOR, but "roaming
     * Partner" matches neither roaming constant and throws.
     */
    public static TOpnOperatorType FromWebStringToEnum(String val) throws WfException {
        for (TOpnOperatorType i :values())
            if (i.FromEnumToWebString().equalsIgnoreCase(val))
                return i ;
        throw new WfException("Illegal TOpnOperatorType: " + val) ;
    }

}
