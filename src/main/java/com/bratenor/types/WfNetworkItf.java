package com.bratenor.types;

import com.bratenor.types.hes.TConnType;
import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * Members shared by network descriptions: type, third-party info, priority grade and index, and
 * reselect count.
 */
public interface WfNetworkItf extends WfUnknownItf
{
    /**
     * A structure for sending 3rd party information
     * @return the structure
     */
    public Wf3rdPartyInfoItf Get3rdPartyInfo();

    /**
     * @return the type
     */
    public TConnType GetConnType();


    /**
     * @return the number of reselect recommendations
     */
    public int GetNumReselectRecommendations();

    /**
     * @return priority grade
     */
    public int GetPriorityGrade();

    /**
     * @return priority index 
     */
    public int GetPriorityIndex();
    
}
