/*
 * Enumerates Wi-Fi availability states, each with a fixed integer id, and converts between ids and
 * constants.
 */
package com.bratenor.core.type;

import com.bratenor.util.lang.xcpt.WfException;

public enum TWiFiAvailability
{
    WFA_NONE     (0),
    WFA_OPEN  (10),
    WFA_CAPTIVE  (20),
    WFA_OPN_AVAILABLE(30),
    WFA_OPN_ACCEPT_TERMS_REQUIRED (50),
    WFA_OPN_WRONG_CREDENTIALS  (60),
    WFA_SPOC                    (70),
    WFA_APPROVED                (80)
    ;


    /**
     * Scans all constants for a matching id rather than indexing, because the ids are spaced in
     * tens with a gap at 40; an unmatched id such as 40 raises WfException.
     */
    public static TWiFiAvailability FromIntToEnum(int inReason) throws WfException
    {
        for ( TWiFiAvailability val : TWiFiAvailability.values() )
        {
            if ( val.mId == inReason )
                return val;
        }

        throw new WfException( "Illegal TWiFiAvailability: " + inReason );
    }

    public int  FromEnumToInt()
    {
        return mId;
    }


    private TWiFiAvailability( int inAlgId )
    {
        mId = inAlgId;
    }

    private int mId;
}
