/*
 * Describes the app calling into the SDK: the ZennoViaVersion superclass holds a name and a
 * numeric version, and this class adds a package name and an engine version string set after
 * construction. Identity rests on the package name alone, so equals and hashCode ignore the name,
 * version and engine version. Parcel reading is handed to the superclass constructor through
 * CREATOR.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bratenor.types.WfVersion;

public class ZennoViaCallingAppInfo extends ZennoViaVersion implements Parcelable {

	private String m_packageName;
	private String m_wefiEngineVersion;
	
	public static final Parcelable.Creator<ZennoViaCallingAppInfo> CREATOR = new Parcelable.Creator<ZennoViaCallingAppInfo>() {
        public ZennoViaCallingAppInfo createFromParcel(Parcel in) {
            return new ZennoViaCallingAppInfo(in, 0);
        }

        public ZennoViaCallingAppInfo[] newArray(int size) {
            return new ZennoViaCallingAppInfo[size];
		}
	};	
	
	
	public ZennoViaCallingAppInfo(String name,long version, String package_name) {
		super(name,version);
		m_packageName = package_name;
	}	

	/**
	 * Turns the version string into the long the superclass stores, by way of
	 * WfVersion.Create(...).GetVersion().
	 */
	private ZennoViaCallingAppInfo(String name,String version, String package_name) {
		super(name,WfVersion.Create(version).GetVersion());
		m_packageName = package_name;
	}	
	/**
	 * @see ZennoViaVersion#ZennoViaVersion()
	 */
	private ZennoViaCallingAppInfo()
	{
		
	}	
	
	private ZennoViaCallingAppInfo(Parcel in)
	{
		super(in);
	}
	
	public ZennoViaCallingAppInfo(Parcel in,int what)
	{
		this(in);
	}	
	
	public String getWefiEngineVersion() {
		return m_wefiEngineVersion;
	}

	public void setWefiEngineVersion(String m_wefiEngineVersion) {
		this.m_wefiEngineVersion = m_wefiEngineVersion;
	}

	public String packageName() {
		return m_packageName;
	}	

	
	@Override
	public int hashCode() {
		
		// A null package name hashes to 0, matching equals below, which accepts two nulls as equal.
		return m_packageName == null ? 0 : m_packageName.hashCode();
	}

	@Override
	public boolean equals(Object o) {
			
			// isInstance is false for null and true for subclasses, so equals(null) is false, and
			// a subclass instance with the same package compares equal.
			if (!ZennoViaCallingAppInfo.class.isInstance(o)) {
				return false;
			}
			
			String name = ((ZennoViaCallingAppInfo)o).packageName();
			
			return TextUtils.equals(name,m_packageName);
		}	
	
	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("{ Version Name: ").append(m_name).append(", Version number: ").append(
				m_versionNum).append(", Package: ");
		b.append(m_packageName).append(", Eng Ver: ").append(m_wefiEngineVersion).append(" }");
		
		return b.toString();
	}
	
}
