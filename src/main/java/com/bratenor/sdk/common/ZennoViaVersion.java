/*
 * Abstract, parcelable base that pairs a version name with a numeric version; subclasses choose
 * one of three constructors, including one that hands a Parcel to readFromParcel.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;

abstract public class ZennoViaVersion extends WeFiParcelable {

	String m_name;
	long m_versionNum;
	
	public ZennoViaVersion(String name, long versionNum){
		m_name = name;
		m_versionNum = versionNum;
	}
	public ZennoViaVersion(Parcel in){
		readFromParcel(in);
	}
	public ZennoViaVersion()
	{
		
	}
	public String name()
	{
		return m_name;
	}
	
	public long versionNum()
	{
		return m_versionNum;
	}
	
	@Override
	public String toString() {
		// Example: name "core" and number 12 give { Version Name: core, Version number: 12 }.
		StringBuilder builder = new StringBuilder();
		builder.append("{ Version Name: ");
		builder.append(m_name);
		builder.append(", Version number: ");
		builder.append(m_versionNum);
		builder.append(" }");
		return builder.toString();
	}
}
