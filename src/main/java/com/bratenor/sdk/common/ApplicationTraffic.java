/*
 * Traffic byte counts for one application package. The counts come from the copied
 * TrafficMeasurement, and this class adds the package name. CREATOR restores instances through the
 * private Parcel constructor and readFromParcel.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.ext.util.base.BaseUtilExt;

public class ApplicationTraffic extends TrafficMeasurement implements Parcelable
{
    private String m_packageName;

    public ApplicationTraffic()
    {
    }

    /**
     * Copy constructor. The superclass copies the measurement part, and the package name string is
     * shared with the source.
     */
    public ApplicationTraffic(ApplicationTraffic t)
    {
        super(t);
        m_packageName = t.m_packageName;
    }

    public ApplicationTraffic(String packageName, TrafficMeasurement measurement)
    {
        super(measurement);
        m_packageName = packageName;
    }

    private ApplicationTraffic(final Parcel in)
    {
        readFromParcel(in);
    }

    public String getPackage()
    {
        return m_packageName;
    }

    @Override
    public String toString()
    {
        // Appends ",package=<name>" after the measurement text. A null name is passed to buildStr
        // unchanged.
        return BaseUtilExt.buildStr(super.toString(), ",package=", m_packageName);
    }

    public static final Creator<ApplicationTraffic> CREATOR = new Creator<ApplicationTraffic>()
    {
        @Override
        public ApplicationTraffic createFromParcel(final Parcel in)
        {
            return new ApplicationTraffic(in);
        }

        @Override
        public ApplicationTraffic[] newArray(final int size)
        {
            return new ApplicationTraffic[size];
        }
    };

}
