/*
 * Describes one hotspot search result: BSSIDs, SSID, venue, encryption, category, captive-portal
 * flag, distance, operator relationship, score, source and AP address. Identity is the BSSID
 * string alone, because equals and hashCode both read only m_bssid_s. Two results with the same
 * BSSIDs therefore match in hash-based collections whatever their other fields hold.
 * getLocationKey derives a numeric key from the venue coordinates, then the BSSIDs, then the SSID,
 * and setNetworkScore maps a raw value onto a 0 to 10 scale.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

public class ZennoViaSearchResponse extends WeFiParcelable implements  Parcelable{
    protected static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.INFRA); 

	/**
	 * Starts as an empty string, which equals and hashCode read directly.
	 */
	String m_bssid_s = "";
	ZennoViaVenue m_venue;
	String m_ssid;
	ZennoViaEncryptionType m_encType;
	ZennoViaApCategories m_category;
	boolean m_isCaptivePortal;
	private double m_distance;
    private NetworkOperatorRelationship m_operatorRelationship;
    private double m_networkScore;
    String source;
    protected String m_apIpAddress;


    public static final Parcelable.Creator<ZennoViaSearchResponse> CREATOR = new Parcelable.Creator<ZennoViaSearchResponse>() {
		public ZennoViaSearchResponse createFromParcel(Parcel in) {
			return new ZennoViaSearchResponse(in, 0);
		}

		public ZennoViaSearchResponse[] newArray(int size) {
			return new ZennoViaSearchResponse[size];
		}
	};

	public ZennoViaSearchResponse(Parcel in, int flags)
	{
		this(in);
	}
		
	public ZennoViaSearchResponse()
	{
		super();
		// setVenue calls set on this object rather than replacing the reference, so the object
		// must exist before setVenue is called.
		m_venue = new ZennoViaVenue();
		m_category = ZennoViaApCategories.NONE;
		m_isCaptivePortal = false;
		m_distance = 0.0;
	}
	
	private ZennoViaSearchResponse(Parcel in)
	{
		super();
		readFromParcel(in);
	}
	
	public boolean equals(Object $other)
	{
	    // Compares only the BSSID strings, matching hashCode below.
	    return m_bssid_s.equals(((ZennoViaSearchResponse)$other).m_bssid_s);
	}
	
	public String getApIpAddress()
    {
        return m_apIpAddress;
    }	   

	public String getBSSIDs()
	{
	    return m_bssid_s;
	}

	public ZennoViaApCategories getCategory()
	{
		return m_category;
	}
	
	public double getDistance()
	{
		return m_distance;
	}
	
    public ZennoViaEncryptionType getEncType()
    {
        return m_encType;
    }
    
    public boolean getIsCaptivePortal()
    {
        return m_isCaptivePortal;
    }
     
    public long getLocationKey()
    {
    	long key = 0;
    	if (getVenue()!=null && getVenue().getLatitude()!= 0.0 && getVenue().getLongitude()!=0.0) {
			// Latitude is scaled by 10^6 and longitude by 10^12, and the sum is truncated to long.
			// Latitude 1.5 and longitude 2.0 give 1,500,000 + 2,000,000,000,000 =
			// 2,000,001,500,000. A coordinate of exactly 0.0 skips this branch.
			key = (long) (getVenue().getLatitude()*1000000 + getVenue().getLongitude()*1000000000000L);
		} else if (!TextUtils.isEmpty(m_bssid_s)) {
			key = BaseUtilExt.byteArrToLong(m_bssid_s.getBytes());
		} else if (m_ssid!=null){
			// Last fallback. With no usable venue, empty BSSIDs and a null SSID, the key stays 0.
			key = m_ssid.hashCode();
		}
    	
    	return key;
    }
    
    public double getNetworkScore()
    {
        return m_networkScore;
    }

    public NetworkOperatorRelationship getOperatorRelationship()
    {
        return m_operatorRelationship;
    }
    
    public String getSSID()
    {
        return m_ssid;
    }
    
    public String getSource()
    {
        return source;
    }
    
    public ZennoViaVenue getVenue()
    {
        return m_venue;
    }

	@Override
	public int hashCode()
	{
	    return m_bssid_s.hashCode();
	}


	public void setApIpAddress(String apIpAddress)
    {
        m_apIpAddress = apIpAddress;
    }

	public void setBSSIDs(String bssids)
	{
	    m_bssid_s = bssids;
	}
	
	public void setCategory(ZennoViaApCategories category)
	{
		this.m_category = category;
	}
	
	public void setDistance(double distance)
	{
		this.m_distance = distance;
	}
	
    public void setEncType(ZennoViaEncryptionType encType)
    {
        this.m_encType = encType;
    }
    
    public void setIsCaptivePortal(boolean isCaptivePortal)
    {
        this.m_isCaptivePortal = isCaptivePortal;
    }
    
    public void setNetworkScore(int networkScore)
    {
        // Integer arithmetic scales the raw value to tenths of 256 and truncates. For example, 200
        // gives 2000/256 = 7, and 300 gives 11, which is clamped to 10. Negative results clamp to
        // 0, and the result is stored as a whole-number double.
        networkScore = networkScore *10/256;
        if(networkScore > 10)
            networkScore = 10;
        
        if(networkScore < 0)
            networkScore = 0;
        
        m_networkScore = networkScore;
    }

    public void setOperatorRelationship(NetworkOperatorRelationship operatorRelationship)
    {
        m_operatorRelationship = operatorRelationship;
    }
    
    public void setSSID(String ssid)
    {
        m_ssid = ssid;
    }

    public void setSource(String source)
    {
        this.source = source;
    }
    
    public void setVenue(ZennoViaVenue venue)
    {
        m_venue.set(venue);
    }

	@Override
	public String toString()
	{
		return "ssid:" + m_ssid + ",enc:" + m_encType + ",cat:" + m_category + ",CP=" + m_isCaptivePortal + ",dis:" + m_distance + ",OperRel:" + m_operatorRelationship + ",venue:" + m_venue;
	}
}
