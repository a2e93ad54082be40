/*
 * Abstract base for a network's ranking data. It holds the operator and user relationships plus
 * two integer ranking values, exposes them through plain getters and setters, and leaves the
 * canonical name to subclasses. Unmarshalling goes through WeFiParcelable.readParcel, and its
 * result is cast to this type, so the concrete subclass is whatever readParcel builds.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ZennoViaNetworkInfo extends WeFiParcelable
{
	NetworkOperatorRelationship m_operatorRelationship;
	NetworkUserRelationship m_userRelationship;
	/**
	 * The constructor starts both rank fields at -1, so toString shows rank:-1 and better:-1 until
	 * the matching setters are called.
	 */
	int m_priorityRank;
	int m_substantiallyBetterThan;
	final String CANONICAL_SEPERATOR = "/";
	
	public ZennoViaNetworkInfo()
	{
		// The no-argument form marks both relationships UNKNOWN.
		this(NetworkOperatorRelationship.UNKNOWN, NetworkUserRelationship.UNKNOWN);
	}
	
	public ZennoViaNetworkInfo(NetworkOperatorRelationship operatorRelationship, NetworkUserRelationship userRelationship)
	{
		m_priorityRank = -1;
		m_substantiallyBetterThan = -1;
		
		this.m_operatorRelationship = operatorRelationship;
		this.m_userRelationship = userRelationship;
	}

	public abstract String getCanonicalName();

	@Override
	public String toString()
	{
		return "rank:" + m_priorityRank + ",better:" + m_substantiallyBetterThan + ",oper:" + m_operatorRelationship + ",user:" + m_userRelationship;
	}

	public static final Parcelable.Creator<ZennoViaNetworkInfo> CREATOR = new Parcelable.Creator<ZennoViaNetworkInfo>() 
	{
		public ZennoViaNetworkInfo createFromParcel(Parcel in) 
		{
			// readParcel returns the base type. A parcel holding an object not derived from this
			// class fails this cast with ClassCastException.
			return (ZennoViaNetworkInfo) WeFiParcelable.readParcel(in);
		}

		public ZennoViaNetworkInfo[] newArray(int size)
		{
			return new ZennoViaNetworkInfo[size];
		}
	};

	public NetworkOperatorRelationship getOperatorRelationship()
	{
		return m_operatorRelationship;
	}

	public int getPriorityRank()
	{
		return m_priorityRank;
	}

	public int getSubstantiallyBetterThan()
	{
		return m_substantiallyBetterThan;
	}

	public NetworkUserRelationship getUserRelationship()
	{
		return m_userRelationship;
	}

	public void setOperatorRelationship(NetworkOperatorRelationship operatorRelationship)
	{
		this.m_operatorRelationship = operatorRelationship;
	}

	public void setPriorityRank(int priorityRank)
	{
		this.m_priorityRank = priorityRank;
	}

	public void setSubstantiallyBetterThan(int cubstantiallyBetterThan)
	{
		this.m_substantiallyBetterThan = cubstantiallyBetterThan;
	}

	public void setUserRelationship(NetworkUserRelationship userRelationship)
	{
		this.m_userRelationship = userRelationship;
	}
}
