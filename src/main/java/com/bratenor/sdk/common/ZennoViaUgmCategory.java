/*
 * Pairs a source type with a category string, using plain getters and setters with no checks, so
 * both fields stay null until they are set or read from a Parcel.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ZennoViaUgmCategory extends WeFiParcelable implements
		Parcelable {
	
	private UgmSourceType m_srcType;
	private String m_category;
	
	/**
	 * Parcelable creator; createFromParcel goes through the private constructor at the bottom,
	 * which passes the Parcel to readFromParcel.
	 */
	public static final Parcelable.Creator<ZennoViaUgmCategory> CREATOR
    = new Parcelable.Creator<ZennoViaUgmCategory>() {
    	public ZennoViaUgmCategory createFromParcel(Parcel in) {
    		return new ZennoViaUgmCategory(in);
    	}

    	public ZennoViaUgmCategory[] newArray(int size) {
    		return new ZennoViaUgmCategory[size];
    	}
	};

	public ZennoViaUgmCategory() {
		
	}
	public String getCategory() {
		return m_category;
	}
	public UgmSourceType getSrcType() {
		return m_srcType;
	}
	public void setCategory(String m_category) {
		this.m_category = m_category;
	}
	public void setSrcType(UgmSourceType m_srcType) {
		this.m_srcType = m_srcType;
	}

	@Override
	public String toString() {
		return "srcType=" + m_srcType + ",cat=" + m_category;
	}
	
	private ZennoViaUgmCategory(Parcel in){
		readFromParcel(in);
	}
}
