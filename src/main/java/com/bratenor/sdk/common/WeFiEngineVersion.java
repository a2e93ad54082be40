package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

/********************
 * The same as WeFiEulaVersion except of:
 * It differentiate between the version reported to the WeFi server and the actual engine build version
 ********************/
public class WeFiEngineVersion extends ZennoViaVersion implements Parcelable 
{
	private long m_serverVer; //what was reported to the server
	
	/**
	 * ver goes to the superclass as the build version. serverVer is kept apart as the value
	 * reported to the server, and the two may differ.
	 */
	public WeFiEngineVersion(String label, long ver, long serverVer) 
	{
		super(label, ver);
		m_serverVer=serverVer;
	}

	/**
	 * The flags argument is ignored. Construction goes through the private Parcel constructor to
	 * ZennoViaVersion.
	 */
	public WeFiEngineVersion(Parcel p, int flags)
	{
		this(p);
	}

	private WeFiEngineVersion(Parcel p)
	{
		super(p);
	}
	
	public long versionAsReportedToWeFiServer()	
	{
		return m_serverVer;
	}
	
	/**
	 * Android uses this to recreate instances from a Parcel.
	 */
	public static final Parcelable.Creator<WeFiEngineVersion> CREATOR = new Parcelable.Creator<WeFiEngineVersion>() 
	{
		public WeFiEngineVersion createFromParcel(Parcel in) 
		{
			return new WeFiEngineVersion(in);
		}

		public WeFiEngineVersion[] newArray(int size) 
		{
			return new WeFiEngineVersion[size];
		}
	};
}
