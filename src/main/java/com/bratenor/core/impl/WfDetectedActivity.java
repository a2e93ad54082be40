/*
 * Holds one detected activity as a raw type code and a confidence value, both changeable through
 * setters. GetType converts the stored code with WfMotionType.valueOf on every call, so SetType
 * accepts any int with no range check here.
 */
package com.bratenor.core.impl;

import com.bratenor.core.WfDetectedActivityItf;
import com.bratenor.core.type.WfMotionType;

public class WfDetectedActivity implements WfDetectedActivityItf
{
    // -------------- private data members -----------------
    
    private int mConfidence;
    private int mType = -1;
    
    // -------------- constructor --------------------------
    public WfDetectedActivity(int type, int confidence)
    {
        this.mType = type;
        this.mConfidence = confidence;
    }
    
    @Override
    public int GetConfidence()
    {
        return mConfidence;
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
    public void SetType(int _type)
    {
        mType = _type;
    }
}
