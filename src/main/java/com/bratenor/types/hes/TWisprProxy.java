/*
 * Maps proxy settings to ids -1, 0 and 1 and back; since WSP_DEFAULT carries -1, that value
 * decodes successfully, while any other unmatched id makes FromIntToEnum throw WfException.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TWisprProxy {
    WSP_DEFAULT(-1),
    WSP_NO_PROXY(0),
    WSP_PROXY_EXISTS(1);

    private TWisprProxy (int aId)
    { 
        mId = aId;
    }

    public static TWisprProxy FromIntToEnum (int aId) throws WfException 
    {
        TWisprProxy []vals = TWisprProxy.values ();
        for (TWisprProxy val : vals) {
            if (val.mId == aId)
                return val;
        }
        throw new WfException ("Illegal TWisprProxy: "+aId);
    }

    public int FromEnumToInt ()
    {
        return mId;
    }
    
    private int mId;
    

}
