/*
 * Plain venue category with four text fields, all null until set, which can be rebuilt from a
 * Parcel through the base class readFromParcel. Venue creates these in addCategory and prints each
 * one after a "Category: " prefix.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Venue category object
 *
 */
public class VenueCategory extends WeFiParcelable implements Parcelable
{
	private String m_id = null;
	private String m_name = null;
	private String m_icon = null;
	private String m_primary = null;

	private static final String LINE_SEPARATOR = "\r\n";

	/**
	 * flags is ignored; CREATOR passes 0, and both constructor routes end in readFromParcel.
	 */
	public VenueCategory(Parcel readFrom, int flags)
	{
		this(readFrom);
	}

	public VenueCategory()
	{}

	private VenueCategory(Parcel readFrom)
	{
		readFromParcel(readFrom);
	}

	public String getIcon()
	{
		return this.m_icon;
	}

	public String getId()
	{
		return this.m_id;
	}

	public String getName()
	{
		return this.m_name;
	}

	public String getPrimary()
	{
		return this.m_primary;
	}

	public void setIcon(String icon)
	{
		this.m_icon = icon;
	}

	public void setId(String id)
	{
		this.m_id = id;
	}

	public void setName(String name)
	{
		this.m_name = name;
	}

	public void setPrimary(String primary)
	{
		this.m_primary = primary;
	}

	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		// Every line, including the last, ends with CRLF so consecutive categories in
		// Venue.toString stay on separate lines. Unset fields print as "null".
		sb.append("Id: ").append(m_id).append(LINE_SEPARATOR)
				.append("Name: ").append(m_name).append(LINE_SEPARATOR)
				.append("Icon: ").append(m_icon).append(LINE_SEPARATOR)
				.append("Primary: ").append(m_primary).append(LINE_SEPARATOR);

		return sb.toString();
	}

	public static final Parcelable.Creator<VenueCategory> CREATOR =
		new Parcelable.Creator<VenueCategory>() {
		@Override
		public VenueCategory createFromParcel(Parcel in) {
			return new VenueCategory(in, 0);
		}

		@Override
		public VenueCategory[] newArray(int size) {
			return new VenueCategory[size];
		}
  	};
}
