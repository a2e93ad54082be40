package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Adds nothing to ZennoViaVersion but its own Parcelable type and CREATOR.
 */
public class WeFiEulaVersion  extends ZennoViaVersion implements Parcelable
{

	public WeFiEulaVersion(String label, long ver) 
	{
		super(label, ver);
	}

	/**
	 * The flags argument is ignored. Reading is left to ZennoViaVersion.
	 */
	public WeFiEulaVersion(Parcel p, int flags)
	{
		this(p);
	}

	private WeFiEulaVersion(Parcel p)
	{
		super(p);
	}
	
	public static final Parcelable.Creator<WeFiEulaVersion> CREATOR = new Parcelable.Creator<WeFiEulaVersion>() 
	{
		public WeFiEulaVersion createFromParcel(Parcel in) 
		{
			return new WeFiEulaVersion(in);
		}

		public WeFiEulaVersion[] newArray(int size) 
		{
			return new WeFiEulaVersion[size];
		}
	};
}
