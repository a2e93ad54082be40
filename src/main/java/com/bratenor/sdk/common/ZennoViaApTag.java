/*
 * AP tag that ties an SSID to a category and an affinity, all null until set. An instance can be
 * restored from a Parcel through the base class readFromParcel.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Tag object for AP. 
 *
 */
public class ZennoViaApTag extends WeFiParcelable implements Parcelable
{
	private ZennoViaApCategories m_category;
	private WeFiApAffinity m_affinity;
	private String m_ssid;								// AP ssid
	
	/**
	 * flags is ignored; the CREATOR always passes 0.
	 */
	public ZennoViaApTag(Parcel readFrom, int flags)
	{
		this(readFrom);
	}

	public ZennoViaApTag()
	{}

	private ZennoViaApTag(Parcel readFrom)
	{
		readFromParcel(readFrom);
	}

	public WeFiApAffinity getAffinity()
	{
		return this.m_affinity;
	}

	public ZennoViaApCategories getCategory()
	{
		return this.m_category;
	}

	public String getSsid()
	{
		return this.m_ssid;
	}

	public void setAffinity(WeFiApAffinity affinity)
	{
		this.m_affinity = affinity;
	}

	public void setCategory(ZennoViaApCategories category)
	{
		this.m_category = category;
	}
	
	public void setSsid(String ssid)
	{
		this.m_ssid = ssid;
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		// Produces "ssid,aff:<affinity>,cat:<category>". The category prints as its constant name,
		// such as COFFEESHOP rather than its display name "Cafe", because that enum does not
		// override toString. Unset fields print as "null".
		sb.append(m_ssid).append(",")
			.append("aff:").append(m_affinity)
			.append(",")
			.append("cat:").append(m_category);

		return sb.toString();
	}

  	public static final Parcelable.Creator<ZennoViaApTag> CREATOR =
		new Parcelable.Creator<ZennoViaApTag>() {
		@Override
		public ZennoViaApTag createFromParcel(Parcel in) {
			return new ZennoViaApTag(in, 0);
		}

		@Override
		public ZennoViaApTag[] newArray(int size) {
			return new ZennoViaApTag[size];
		}
	};
}
