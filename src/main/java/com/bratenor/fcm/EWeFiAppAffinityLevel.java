/*
 * Ranks how closely the host app is tied to WeFi by a numeric id, lower meaning closer, and gates
 * features by comparing those ids.
 */
package com.bratenor.fcm;

public enum EWeFiAppAffinityLevel
{
    WeFiOwnApp(0),
    WeFiWhiteLabel(1),
    SDK(2);

    private int mId;
    
    private EWeFiAppAffinityLevel(int id) {
        mId = id;
    }
    
    /**
     * True when this level's id is at most minLevel's, so minLevel is in fact the loosest level
     * still allowed. For example, WeFiWhiteLabel.isAllowed(WeFiOwnApp) is false because 1 > 0.
     */
    public boolean isAllowed(EWeFiAppAffinityLevel minLevel)
    {
        return mId <= minLevel.mId;
    }
    
    public int val()
    {
        return mId;
    }
    
    static public EWeFiAppAffinityLevel fromVal(int val)
    {
        EWeFiAppAffinityLevel[] lst = EWeFiAppAffinityLevel.values();
        
        for (EWeFiAppAffinityLevel level : lst){
            if (level.val() == val)
                return level;
        }
        
        // if none found, return the maximum restriction
        return SDK;
    }
    
}
