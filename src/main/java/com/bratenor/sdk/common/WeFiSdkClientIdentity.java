/*
 * Holds a client's unique id and level flags and can be passed between processes in a Parcel;
 * identity in equals and hashCode rests on the unique id alone.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Identifies an SDK client by a unique id and holds its level flags.
 *
 */
public class WeFiSdkClientIdentity extends WeFiParcelable implements Parcelable
{
    private long m_uniqueId;
    /**
     * Set only by the long constructor and left out of equals, so two identities with different
     * flags but the same id are equal.
     */
    private long m_levelFlags;

    /**
     * The flags argument is ignored; this overload only delegates to the private Parcel
     * constructor, and CREATOR calls it with 0.
     */
    public WeFiSdkClientIdentity(Parcel in, int flags)
    {
        this(in);
    }

    public WeFiSdkClientIdentity(long flags)
    {
        m_levelFlags = flags;
    }

    public WeFiSdkClientIdentity()
    {

    }

    @Override
    public boolean equals(Object o)
    {
        if (o == null || !(o instanceof WeFiSdkClientIdentity))
            return false;

        WeFiSdkClientIdentity other = (WeFiSdkClientIdentity) o;
        return other.m_uniqueId == m_uniqueId;
    }

    @Override
    public int hashCode()
    {
        // The cast keeps the low 32 bits, so ids 1 and 0x100000001 share hash 1 yet are unequal;
        // equal ids always hash alike, which keeps this consistent with equals.
        return (int) m_uniqueId;
    }

    public long levelFlags()
    {
        return m_levelFlags;
    }

    public void setUniqueId(long uniqueId)
    {
        m_uniqueId = uniqueId;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("{ ");
        sb.append("Flags: ");
        sb.append(m_levelFlags);
        sb.append(", UniqueId: ");
        sb.append(m_uniqueId);
        sb.append(" }");

        return sb.toString();
    }

    public long uniqueId()
    {
        return m_uniqueId;
    }

    private WeFiSdkClientIdentity(Parcel in)
    {
        // readFromParcel is not declared in this class and comes from the WeFiParcelable
        // hierarchy.
        readFromParcel(in);
    }

    public static final Creator<WeFiSdkClientIdentity> CREATOR = new Creator<WeFiSdkClientIdentity>()
    {
        @Override
        public WeFiSdkClientIdentity createFromParcel(Parcel in)
        {
            return new WeFiSdkClientIdentity(in, 0);
        }

        @Override
        public WeFiSdkClientIdentity[] newArray(int size)
        {
            return new WeFiSdkClientIdentity[size];
        }
    };
}
