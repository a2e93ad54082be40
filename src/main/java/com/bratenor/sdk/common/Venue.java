/*
 * Venue record holding an id, name, verification text, a JSON item string, one location and a list
 * of categories, which can be passed as a Parcel. The no-arg constructor creates an empty location
 * and category list, which the string setLocation and addCategory then fill in place. The Parcel
 * constructors leave restoring fields to the base class readFromParcel. toString joins the fields
 * and nested objects with CRLF line breaks.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Venue object
 *
 */
public class Venue extends WeFiParcelable implements Parcelable
{
	private List<VenueCategory> m_categories;
	private String m_id;
	private VenueLocation m_location;
	private String m_name;
	private String m_verified;
	private	String m_jsnItem;

	private static final String LINE_SEPARATOR = "\r\n";

	/**
	 * The flags argument is not used; CREATOR passes 0.
	 */
	public Venue(Parcel readFrom, int flags)
	{
		this(readFrom);
	}

	public Venue() {
		m_location = new VenueLocation();
		m_categories = new ArrayList<VenueCategory>();
	}

	private Venue(Parcel readFrom)
	{
		readFromParcel(readFrom);
	}

	/**
	 * Writes into the current m_location rather than creating one, so a location must already be
	 * set, either by the no-arg constructor or the other setLocation. If that object came from a
	 * caller, the caller's instance changes too.
	 */
	public void setLocation(String address, String city, String state, String PostalCode, String lat, String lng, String distance)
	{
		m_location.setAddress(address);
		m_location.setCity(city);
		m_location.setState(state);
		m_location.setPostalCode(PostalCode);
		m_location.setLat(lat);
		m_location.setLng(lng);
		m_location.setDistance(distance);
	}

	public void setLocation(VenueLocation location)
	{
		// Stores the given reference without copying, so later edits made through either holder
		// are shared.
		m_location = location;
	}

	/**
	 * Appends a new category on every call, with no check for a duplicate id.
	 */
	public void addCategory(String id, String name, String icon, String primary)
	{
		VenueCategory category = new VenueCategory();
		category.setId(id);
		category.setName(name);
		category.setIcon(icon);
		category.setPrimary(primary);
		m_categories.add(category);
	}

	public List<VenueCategory> getCategories()
	{
		// Returns the live list, so a caller adding to it changes this venue.
		return this.m_categories;
	}

	public String getId()
	{
		return this.m_id;
	}

	public String getJsnItem()
	{
		return m_jsnItem;
	}

	public VenueLocation getLocation()
	{
		return this.m_location;
	}

	public String getName()
	{
		return m_name;
	}

	public String getVerified()
	{
		return m_verified;
	}

	public void setCategories(List<VenueCategory> categories)
	{
		this.m_categories = categories;
	}

	public void setId(String id)
	{
		this.m_id = id;
	}

	public void setJsnItem(String jsnItem)
	{
		this.m_jsnItem = jsnItem;
	}

	public void setName(String name)
	{
		this.m_name = name;
	}

	public void setVerified(String verified)
	{
		this.m_verified = verified;
	}

	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();

		sb.append("Id: ").append(m_id).append(LINE_SEPARATOR)
					.append("Name: ").append(m_name).append(LINE_SEPARATOR)
					.append("Verified: ").append(m_verified).append(LINE_SEPARATOR)
					.append("Location: ").append(m_location.toString());

		// No separator is added between categories, because each VenueCategory string already ends
		// with CRLF. m_jsnItem is left out of the output.
		for (int i=0; i< m_categories.size(); i++) {
			sb.append("Category: ").append(m_categories.get(i).toString());
		}

		return sb.toString();
	}

  	public static final Parcelable.Creator<Venue> CREATOR =
		new Parcelable.Creator<Venue>() {
		@Override
		public Venue createFromParcel(Parcel in) {
			return new Venue(in, 0);
		}

		@Override
		public Venue[] newArray(int size) {
			return new Venue[size];
		}
  	};
}
