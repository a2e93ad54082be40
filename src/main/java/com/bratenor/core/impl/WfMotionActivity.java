/*
 * Holds a motion reading: a raw type code, a confidence value and a list of WfDetectedActivity
 * entries, all changeable through setters. GetType converts the stored code with
 * WfMotionType.valueOf on each call.
 */
package com.bratenor.core.impl;

import com.bratenor.core.WfMotionActivityItf;
import com.bratenor.core.type.WfMotionType;

import java.util.List;

public class WfMotionActivity implements WfMotionActivityItf
{
    // -------------- private data members -----------------
    
    private int                          mConfidence;
    /**
     * With the no-argument constructor, type stays -1, confidence defaults to 0 and the list stays
     * null.
     */
    private int                          mType               = -1;
    private List<WfDetectedActivity>     mDetectedActivities = null;
    
    // -------------- constructor --------------------------
    public WfMotionActivity()
    {
    }
    
    public WfMotionActivity(int _type, int _confidence, List<WfDetectedActivity> _activityList)
    {
        this.mType = _type;
        this.mConfidence = _confidence;
        // Keeps the caller's list reference; no copy is made.
        this.mDetectedActivities = _activityList;
    }
    
    @Override
    public int GetConfidence()
    {
        return mConfidence;
    }
    
    @Override
    public List<WfDetectedActivity> GetMotionActivityList()
    {
        // Returns the stored list itself, or null if none was set.
        return mDetectedActivities;
    }
    
    @Override
    public WfMotionType GetType()
    {
        return WfMotionType.valueOf(mType);
    }
    
    @Override
    public void SetConfidence(int _cfd)
    {
        mConfidence = _cfd;
    }
    
    @Override
    public void SetMotionActivityList(List<WfDetectedActivity> _detectedActivities)
    {
        mDetectedActivities = _detectedActivities;
    }
    
    @Override
    public void SetType(int _type)
    {
        mType = _type;
    }
}
