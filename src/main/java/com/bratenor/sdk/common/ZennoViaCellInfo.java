/*
 * Holds one cellular observation: radio type, signal strength, a GSM or CDMA location, and the
 * current and home operator names and ids, on top of the relationship data kept by
 * ZennoViaNetworkInfo. Each location setter clears the other field, and the canonical name is
 * built from whichever location is set. Operator ids are stored as strings and parsed back to int
 * on read, with -1 for empty or unparsable values. Parcel reading goes through the inherited
 * readFromParcel.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

public class ZennoViaCellInfo extends ZennoViaNetworkInfo
{
	private final String GPP_PREFIX = "/3GPP";
	private final String GPP2_PREFIX = "/3GPP2";

	public static final Parcelable.Creator<ZennoViaCellInfo> CREATOR = new Parcelable.Creator<ZennoViaCellInfo>()
	{
		public ZennoViaCellInfo createFromParcel(Parcel in)
		{
			return new ZennoViaCellInfo(in, 0);
		}

		public ZennoViaCellInfo[] newArray(int size)
		{
			return new ZennoViaCellInfo[size];
		}
	};

	public void setCellLocation(CdmaCellLocation cdmaLocation)
	{
		m_gsmCellLocation = null;
		m_cdmaCellLocation = cdmaLocation;
	}

	/**
	 * A location that is neither GSM nor CDMA, including null, leaves both location fields null.
	 * Operator ids are stored through String.valueOf, so a curOperId of 12345 becomes "12345".
	 */
	public ZennoViaCellInfo(int cellType, int rssi, CellLocation cellLocation, NetworkOperatorRelationship relationship, String curOperName, int curOperId, String homeOperName,
			int homeOperId, NetworkUserRelationship userRelationship)
	{
		super(relationship, userRelationship);

		m_type = cellType;
		m_rssi = rssi;

		if (cellLocation instanceof CdmaCellLocation)
		{
			setCellLocation((CdmaCellLocation)cellLocation);
		}

		if (cellLocation instanceof GsmCellLocation)
		{
			setCellLocation((GsmCellLocation)cellLocation);
		}

		m_currentNetworkOperatorName = curOperName;
		m_currentNetworkOperatorId = String.valueOf(curOperId);

		m_homeNetworkOperatorName = homeOperName;
		m_homeNetworkOperatorId = String.valueOf(homeOperId);
	}

	public void setCellLocation(GsmCellLocation gsmLocation)
	{
		// This changes the passed object itself: if either id is Integer.MAX_VALUE, both lac and
		// cid become -1, and any other holder of the same object sees the change. gsmLocation must
		// not be null, since its getters are called first.
		if (gsmLocation.getCid() == Integer.MAX_VALUE || gsmLocation.getLac() == Integer.MAX_VALUE)
		{
			gsmLocation.setLacAndCid(-1, -1);
		}

		// if multiple calls try to set a specific one, last to call wins
		m_gsmCellLocation = gsmLocation;
		m_cdmaCellLocation = null;
	}

	@SuppressWarnings("deprecation")
	private String getCanonicalPrefix()
	{
		if (m_gsmCellLocation != null)
		{
			return GPP_PREFIX;
		}

		if (m_cdmaCellLocation != null)
		{
			return GPP2_PREFIX;
		}
		// With no location set, getCanonicalName yields "Unknown/", because the specific part is
		// empty.
		return "Unknown";
	}

	@SuppressWarnings("deprecation")
	private StringBuilder getCanonicalSpecific()
	{
		StringBuilder builder = new StringBuilder();

		if (m_gsmCellLocation != null)
		{
			// With operator id "12345", lac 1234 and cid 5678 this gives "12345/1234/5678", so the
			// full canonical name is "/3GPP/12345/1234/5678".
			return builder.append(m_currentNetworkOperatorId).append("/").append(m_gsmCellLocation.getLac()).append("/").append(m_gsmCellLocation.getCid());
		}

		if (m_cdmaCellLocation != null)
		{
			// CDMA uses the system, network and base station ids in that order, so the full name
			// looks like "/3GPP2/4/7/901".
			builder.append(m_cdmaCellLocation.getSystemId());
			builder.append("/");
			builder.append(m_cdmaCellLocation.getNetworkId());
			builder.append("/");
			builder.append(m_cdmaCellLocation.getBaseStationId());
		}

		return builder;
	}

	public int getBer()
	{
		return m_ber;
	}

	/* (non-Javadoc)
	 * @see com.bratenor.sdk.common.ZennoViaNetworkInfo#getCanonicalName()
	 */
	@Override
    public String getCanonicalName()
	{
		return new StringBuilder().append(getCanonicalPrefix()).append("/").append(getCanonicalSpecific()).toString();
	}

	@SuppressWarnings("deprecation")
	public CdmaCellLocation getCdmaCellIdentity()
	{
		return m_cdmaCellLocation;
	}

	public int getCellType()
	{
		return m_type;
	}

	public int getCurrentNetworkOperatorId()
	{
		try
		{
			// Returns -1 when the stored id is null, empty or not an int; parse errors are
			// printed, not thrown.
			if (!TextUtils.isEmpty(m_currentNetworkOperatorId))
			{
				return Integer.parseInt(m_currentNetworkOperatorId);
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	public String getCurrentNetworkOperatorName()
	{
		return m_currentNetworkOperatorName;
	}

	public int getEcio()
	{
		return m_ecio;
	}

	@SuppressWarnings("deprecation")
	public GsmCellLocation getGsmCellIdentity()
	{
		return m_gsmCellLocation;
	}

	public int getHomeNetworkOperatorId()
	{
		try
		{
			if (!TextUtils.isEmpty(m_homeNetworkOperatorId))
			{
				return Integer.parseInt(m_homeNetworkOperatorId);
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	public String getHomeNetworkOperatorName()
	{
		return m_homeNetworkOperatorName;
	}

	public int getRssi()
	{
		return m_rssi;
	}

	/**
	 * Unlike getHomeNetworkOperatorId, this returns the stored string as is, so it is null on an
	 * instance built with the no-argument constructor.
	 */
	public String getSimOperatorId()
	{
		return m_homeNetworkOperatorId;
	}

	/**
	 * Copies references, not the location objects, so both instances then share the same
	 * GsmCellLocation or CdmaCellLocation. The relationship and ranking fields from the superclass
	 * are copied as well.
	 */
	@SuppressWarnings("deprecation")
    public void shallowCloneInto(ZennoViaCellInfo rhv)
	{
		{
			rhv.m_cdmaCellLocation = this.m_cdmaCellLocation;

		}

		{
			rhv.m_gsmCellLocation = this.m_gsmCellLocation;
		}

		rhv.m_rssi = this.m_rssi;
		rhv.m_ecio = this.m_ecio;
		rhv.m_ber = this.m_ber;
		rhv.m_type = this.m_type;

		rhv.m_currentNetworkOperatorName = this.m_currentNetworkOperatorName;
		rhv.m_currentNetworkOperatorId = this.m_currentNetworkOperatorId;

		rhv.m_homeNetworkOperatorName = this.m_homeNetworkOperatorName;
		rhv.m_homeNetworkOperatorId = this.m_homeNetworkOperatorId;

		rhv.m_operatorRelationship = this.m_operatorRelationship;
		rhv.m_priorityRank = this.m_priorityRank;
		rhv.m_substantiallyBetterThan = this.m_substantiallyBetterThan;
		rhv.m_operatorRelationship = this.m_operatorRelationship;
		rhv.m_userRelationship = this.m_userRelationship;

	}

	private ZennoViaCellInfo(Parcel in)
	{
		readFromParcel(in);
	}

	public ZennoViaCellInfo(Parcel in, int what)
	{
		this(in);
	}

	public ZennoViaCellInfo()
	{
	}

	@SuppressWarnings("deprecation")
    private GsmCellLocation m_gsmCellLocation;

	@SuppressWarnings("deprecation")
    private CdmaCellLocation m_cdmaCellLocation;

	int m_rssi = 100;
	int m_ecio = -1;
	int m_ber = -1;
	int m_type;

	String m_currentNetworkOperatorName;
	String m_currentNetworkOperatorId;

	String m_homeNetworkOperatorName;
	String m_homeNetworkOperatorId;

	/* (non-Javadoc)
	 * @see com.bratenor.sdk.common.ZennoViaNetworkInfo#toString()
	 */
	@Override
	public String toString()
	{
		// Appends the rssi in parentheses and the cell type in brackets after the superclass text,
		// then the operator fields and both locations; an unset location prints as null.
		StringBuilder b = new StringBuilder(super.toString());
		b.append(",(").append(m_rssi).append("),[").append(m_type).append("]");
		b
		.append(",curOperName")
		.append(m_currentNetworkOperatorName)
		.append(",curOperId:")
		.append(m_currentNetworkOperatorId)
		.append(",homeOperName:")
		.append(m_homeNetworkOperatorName)
		.append(",homeOperId:")
		.append(m_homeNetworkOperatorId)
		.append(",operRelation:")
		.append(m_operatorRelationship)
		.append(",gsmLoc:")
		.append(m_gsmCellLocation)
		.append(",cdmaLoc:")
		.append(m_cdmaCellLocation)
		;

		return b.toString();
	}
}
