/*
 * AP categories with sparse integer codes (0, 1, 3, 5 and so on up to 39), each paired with a
 * display name. Codes map back through readInt and names through a case-insensitive scan, and the
 * code is what goes into a Parcel. fromValue and fromString report unknown input as NOT_SUPPORTED,
 * while fromInt logs it and returns NONE. toZennoViaUgmCategory turns a category into a tag keyed
 * by its display name.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

/**
 * ZennoVia AP categories
 *
 */
public enum ZennoViaApCategories implements Parcelable
{
	/**
	 * No category. This means either AP does not belong to any category or category is unknown
	 */
	NONE(0, "Unknown"),							// Default value
	/**
	 * Restaurant
	 */
	RESTAURANT(1, "Restaurant"),
	/**
	 * Transportation
	 */
	TRANSPORTATION(3, "Transport"),
	/**
	 * Library
	 */
	LIBRARY(5, "Library"),
	/**
	 * Hotel
	 */
	HOTEL(7, "Hotel"),
	/**
	 * Coffee shop
	 */
	COFFEESHOP(8, "Cafe"),
	/**
	 * Other or unspecified category
	 */
	OTHER(14, "Public Wi-Fi"),
	/**
	 * Educational
	 */
	EDUCATION(18, "Education"),
	/**
	 * Airport
	 */
	AIRPORT(20, "Airport"),
	/**
	 * Entertainment
	 */
	ENTERTAINMENT(22, "Entertainment"),
	/**
	 * Shop
	 */
	SHOP(26, "Shop"),
	/**
	 * Medical
	 */
	MEDICAL(28, "Medical"),
	/**
	 * Tourism
	 */
	TOURIST(29, "Tourist"),
	/**
	 * Business center
	 */
	BIZ_CENTER(31, "Biz Center"),
	/**
	 * WeFi premium
	 */
	WEFI_PREMIUM(32, "WeFi Premium"),
	/**
	 * Municipal
	 */
	MUNICIPAL(33, "Municipal"),
	/**
	 * Portable network
	 */
	PORTABLE(34, "Portable"),
	/**
	 * Other or unspecified category
	 */
	OTHER2(35, "Public Wi-Fi"),
	/**
	 * Shared residential
	 */
	RESIDENTIAL_SHARED(36, "Public Residence"),
	/**
	 * Shared workplace
	 */
	WORKPLACE_SHARED(37, "Public Business"),
	/**
	 * On-board in planes, trains etc
	 */
	ONBOARD(39, "Onboard"),
	/**
	 * Unknown value
	 */
	NOT_SUPPORTED(0x8000, "");

	private final int m_Value;
	/**
	 * Display names are not unique: OTHER and OTHER2 both use "Public Wi-Fi".
	 */
	private String	m_displayName;

	private ZennoViaApCategories(int val, String displayName)
	{
		m_displayName = displayName;
		m_Value = val;
	}

	public static ZennoViaApCategories fromValue(int val)
	{
		return readInt(val);
	}
	
	/**
	 * Example: fromInt(2) finds no case, since the codes skip 2, so it logs 2 and returns NONE.
	 * fromInt(35) returns OTHER2.
	 */
	public static ZennoViaApCategories fromInt(int val)
	{
		ZennoViaApCategories p = readInt(val);

		if (p == NOT_SUPPORTED)
		{
			p = NONE;
			WeLog.ex(new Exception("ZennoViaApCategories unknown value"), "Value=", val);
		}

		return p;
	}

	/**
	 * Scans in declaration order and returns the first match, so "public wi-fi" always yields
	 * OTHER, never OTHER2. Null yields NOT_SUPPORTED, as does any name with no match.
	 */
	public static ZennoViaApCategories fromString(String displayName)
	{
		// Run over all available values and return the one matching the string
		if (displayName != null) {
			for (ZennoViaApCategories val : ZennoViaApCategories.values()) {
				if (displayName.equalsIgnoreCase(val.m_displayName)) {
					return val;
				}
			}
		}
		return NOT_SUPPORTED;
	}

	/**
	 * The codes in the constants and in this switch are kept in step by hand; a constant missing
	 * here can't be reached from an integer.
	 */
	private static ZennoViaApCategories readInt(int val)
	{
		switch (val)
		{
			case 0:
				return NONE;
			case 1:
				return RESTAURANT;
			case 3:
				return TRANSPORTATION;
			case 5:
				return LIBRARY;
			case 7:
				return HOTEL;
			case 8:
				return COFFEESHOP;
			case 14:
				return OTHER;
			case 18:
				return EDUCATION;
			case 20:
				return AIRPORT;
			case 22:
				return ENTERTAINMENT;
			case 26:
				return SHOP;
			case 28:
				return MEDICAL;
			case 29:
				return TOURIST;
			case 31:
				return BIZ_CENTER;
			case 32:
				return WEFI_PREMIUM;
			case 33:
				return MUNICIPAL;
			case 34:
				return PORTABLE;
			case 35:
				return OTHER2;
			case 36:
				return RESIDENTIAL_SHARED;
			case 37:
				return WORKPLACE_SHARED;
			case 39:
				return ONBOARD;
		}
		return NOT_SUPPORTED;
	}

	public String getDisplayName()
	{
		return m_displayName;
	}


	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Builds a new tag on each call, with source WEFI_VENUE and the display name as the category.
	 * For example, NONE produces the category "Unknown".
	 */
	public ZennoViaUgmCategory toZennoViaUgmCategory() {

		ZennoViaUgmCategory tag = new ZennoViaUgmCategory();

		tag.setSrcType(UgmSourceType.WEFI_VENUE);
		tag.setCategory(m_displayName);

		return tag;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeInt(m_Value);
	}

	public static final Parcelable.Creator<ZennoViaApCategories> CREATOR = new Parcelable.Creator<ZennoViaApCategories>()
	{
		@Override
		public ZennoViaApCategories createFromParcel(Parcel in)
		{
			// Unknown codes come back as NOT_SUPPORTED, not NONE, because fromValue is used here.
			return ZennoViaApCategories.fromValue(in.readInt());
		}

		@Override
		public ZennoViaApCategories[] newArray(int size)
		{
			return new ZennoViaApCategories[size];
		}
	};
}
