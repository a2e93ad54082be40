/*
 * Holds the Android NetworkInfo of a WiMAX connection and the reason it last ended, and derives a
 * connected flag from that NetworkInfo. Values come from the constructors, the setters, or a
 * Parcel through CREATOR and the inherited readFromParcel. toString reports the derived flag
 * rather than a stored one.
 */
package com.bratenor.sdk.common;

import android.net.NetworkInfo;
import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.ext.util.base.BaseUtilExt;

/**
 *  Contain WiMax information parameters
 */
public class WeFiWimaxInfo extends WeFiParcelable
{
	private NetworkInfo m_networkInfo;
	private WeFiConnectEndReason m_disconnectReason;
	
	public static final Parcelable.Creator<WeFiWimaxInfo> CREATOR = new Parcelable.Creator<WeFiWimaxInfo>() {
	    public WeFiWimaxInfo createFromParcel(Parcel in) {
	        return new WeFiWimaxInfo(in, 0);
	    }
	
	    public WeFiWimaxInfo[] newArray(int size) {
	        return new WeFiWimaxInfo[size];
	    }
	};
	
	public WeFiWimaxInfo(Parcel in, int flags)
	{
		this(in);
	}
	
	private WeFiWimaxInfo(Parcel in)
	{
		readFromParcel(in);
	}
	
	/**
	 * Both fields stay null here, unlike the NetworkInfo constructor, which sets the reason to
	 * UNKNOWN.
	 */
	public WeFiWimaxInfo()
	{
	}
	
	public WeFiWimaxInfo(NetworkInfo networkInfo)
	{
		
		m_networkInfo = networkInfo;
		m_disconnectReason = WeFiConnectEndReason.UNKNOWN;
	}
	
	public NetworkInfo getWimaxNetworkInfo()
	{
		return m_networkInfo;
	}
	
	public void setWimaxNetworkInfo(NetworkInfo wimaxNetworkInfo)
	{
		m_networkInfo = wimaxNetworkInfo;
	}
	
	public WeFiConnectEndReason getDisconnectReason()
	{
		return m_disconnectReason;
	}
	
	public void setDisconnectReason(WeFiConnectEndReason disconnectReason)
	{
		m_disconnectReason = disconnectReason;
	}
	
	/**
	 * The target must be non-null: both fields are written directly, so a null target throws
	 * NullPointerException. References are shared, not copied.
	 */
	public void shallowCloneInto(WeFiWimaxInfo to)
	{
		to.m_disconnectReason = m_disconnectReason;
		to.m_networkInfo = m_networkInfo;
	}
	
	/**
	 * The result is true only when NetworkInfo is set and its state is CONNECTED. A null
	 * NetworkInfo, or a state such as CONNECTING or DISCONNECTED, gives false.
	 */
	public boolean wimaxConnected()
	{
		boolean connected = false;
		
		if (m_networkInfo != null)
		{
			NetworkInfo.State wimaxOrigState = NetworkInfo.State.CONNECTED;
			NetworkInfo.State wimaxNetInfoState = m_networkInfo.getState();
			// equals is called on the constant, so a null state from getState yields false instead
			// of throwing.
			if (wimaxOrigState.equals(wimaxNetInfoState))
			{
				connected = true;
			}
		}
		
		return connected;
	}
	
	public String toString()
	{
		return BaseUtilExt.buildStr("wimaxConnected=", wimaxConnected(),
		",WimaxDisconnectReason=", m_disconnectReason,
		",NetworkInfo=", m_networkInfo);
	}
}
