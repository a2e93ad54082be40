/*
 * Holds one saved network profile: who created it, its beacon type, SSID, encryption mode and the
 * last time it was connected. Identity is the triple of type, SSID and encryption mode, so equals
 * and hashCode ignore the creator and the last-connected time. This lets a map of these objects be
 * probed with a reusable key. FromCsvRecord and ToCsvRecord use the same column order: creator,
 * encryption mode, SSID, type, last-connected time.
 */
package com.bratenor.core.impl;

import com.bratenor.types.core.TProfileModifier;
import com.bratenor.types.core.WfProfileItf;
import com.bratenor.types.hes.TBeaconType;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.util.lang.xcpt.WfException;
import com.bratenor.util.types.Ssid;

import java.util.ArrayList;

public class WfProfile implements WfProfileItf {

	private TProfileModifier 	mCreator;
	private long			mLastConnectedGmt;
	private TBeaconType 		mType;
	private Ssid				mSsid;
	private TEncMode 			mEncMode;
	
	private WfProfile(TProfileModifier creator, TBeaconType type, Ssid ssid, TEncMode encMode) {
		mCreator = creator;
		mType = type;
		mEncMode = encMode;
		mSsid = ssid;
	}

	/**
	 * Builds a new object with the same field values, but the copy refers to the same Ssid object
	 * as the original. A null input gives null.
	 */
	public static WfProfile Copy(WfProfile orig) {
		if (orig == null)
			return null;
		WfProfile ret = Create(orig.mCreator, orig.mType,  orig.mSsid, orig.mEncMode);
		ret.SetLastConnectedGmt(orig.mLastConnectedGmt);
		return ret;
	}

	public static WfProfile Create(TProfileModifier creator, TBeaconType type, Ssid ssid, TEncMode encMode) {
		return new WfProfile(creator, type,  ssid, encMode);
	}
	
	/**
	 * Needs at least four columns, and the fifth (last-connected time) is optional and defaults to
	 * 0. For example, the record ["1","2","home","3"] gives a profile whose time is 0. A
	 * non-numeric value in a numeric column throws NumberFormatException from parsing.
	 */
	public static WfProfile FromCsvRecord(ArrayList<String> col) throws WfException {
		int count = col.size();
		if (count < 4)
			throw new WfException("Bad profile line: Contains only " + count);
		int creator = GetInt(col, 0);
		int encMode = GetInt(col, 1);
		String ssidS = GetString(col, 2);
		int type = GetInt(col, 3);
		
		long connGmt = 0 ;
		if (count > 4)
			connGmt = GetLong(col, 4);
		
		TProfileModifier creatorE = TProfileModifier.FromIntToEnum(creator);
		TEncMode encModeE = TEncMode.FromIntToEnum(encMode);
		Ssid ssid = Ssid.FromString(ssidS);
		
		WfProfile ret = Create(creatorE, TBeaconType.FromIntToEnum(type),  ssid, encModeE);
		ret.SetLastConnectedGmt(connGmt);
		return ret;
	}

	/**
	 * A null cell reads as 0 instead of failing.
	 */
	private static int GetInt(ArrayList<String> col, int index) {
		String str = GetString(col, index);
		if (str == null)
			return 0;
		return Integer.parseInt(str);
	}
	
	private static long GetLong(ArrayList<String> col, int index) {
		String str = GetString(col, index);
		if (str == null)
			return 0L;
		return Long.parseLong(str);
	}

	private static String GetString(ArrayList<String> col, int index) {
		return col.get(index);
	}

	public TProfileModifier GetCreator() {
		return mCreator;
	}

	public TEncMode GetEncMode() {
		return mEncMode;
	}

	public long GetLastConnectedGmt() {
		return mLastConnectedGmt;
	}	

	public Ssid GetSsid() {
		return mSsid;
	}

	public TBeaconType GetType() {
		return mType;
	}

	/**
	 * Changes only the identity fields, so an object can be reused as a lookup key without
	 * touching its creator or time.
	 */
	public void SetAsKey(TBeaconType type, Ssid ssid, TEncMode encMode) {
		mType = type;
		mSsid = ssid;
		mEncMode = encMode;
	}

	public void SetLastConnectedGmt(long gmt) {
		mLastConnectedGmt = gmt;
	}

	/**
	 * Always emits five columns including the time, so every record written here also fills the
	 * optional fifth column read by FromCsvRecord.
	 */
	public ArrayList<String> ToCsvRecord() {
		ArrayList<String> ret = new ArrayList<String>();
		StringBuilder sbuild = new StringBuilder("");
		sbuild.setLength(0);
		sbuild.append(mCreator.FromEnumToInt());
		ret.add(sbuild.toString());
		sbuild.setLength(0);
		sbuild.append(mEncMode.fromEnumToInt());
		ret.add(sbuild.toString());
		sbuild.setLength(0);
		sbuild.append(mSsid.toString());
		ret.add(sbuild.toString());
		sbuild.setLength(0);
		sbuild.append(mType.FromEnumToInt());
		ret.add(sbuild.toString());
		sbuild.setLength(0);
		sbuild.append(mLastConnectedGmt);
		ret.add(sbuild.toString());
		return ret;
	}

	/**
	 * Creator and last-connected time are not compared, so profiles from different creators are
	 * equal when type, SSID and encryption match.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof WfProfile))
			return false;
		WfProfile profile = (WfProfile) obj;
		if (mEncMode != profile.mEncMode)
			return false;
		if (mSsid == null) {
			if (profile.mSsid != null) {
				return false;
			}
		} else if (!mSsid.equals(profile.mSsid)) {
			return false;
		}
		if (mType != profile.mType)
			return false;
		
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + mEncMode.fromEnumToInt();
		result = prime * result
				+ ((mSsid == null) ? 0 : mSsid.hashCode());
		result = prime * result + mType.FromEnumToInt();
		return result;
	}	
}
