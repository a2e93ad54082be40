/*
 * Carries four engine values, a version, a domain identifier string, a domain number and a group
 * number, and formats them for logging.
 */
package com.bratenor.engine.offload;

import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.infra.offload.IEngineData;

class WfEngineData implements IEngineData
{
    private long    mVersion;
    private String  mDomainId;
    private int     mDomain;
    private int     mGroup;

    /**
     * All four fields are set only here and no setters exist, so an instance stays as constructed
     * and WfOffloadState snapshots can share one reference.
     */
    public WfEngineData (long version, String domainId, int domain, int group)
    {
        mVersion = version;
        mDomainId = domainId;
        mDomain = domain;
        mGroup = group;
    }

    @Override
    public int getDomain ()
    {
        return mDomain;
    }

    @Override
    public String getDomainId ()
    {
        return mDomainId;
    }

    @Override
    public int getGroup ()
    {
        return mGroup;
    }

    @Override
    public long getVersion ()
    {
        return mVersion;
    }

    @Override
    public String toString ()
    {
        return BaseUtilExt.buildStr( "[Version=", mVersion, ", DomainId=", mDomainId, ", Domain=", mDomain,
                ", Group=", mGroup, "]" );
    }

}
