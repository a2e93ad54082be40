/*
 * Immutable-style notification tagged TCode.EUgmSelection that records a timestamp, an Ssid, a cnr
 * and a UGM type/choice pair. The constructor routes everything through the private Set, which
 * stamps the time via DoSet before assigning fields; getters return the stored references as they
 * are.
 */
package com.bratenor.behave.notif;

import com.bratenor.types.hes.TUgmChoice;
import com.bratenor.types.hes.TUgmType;
import com.bratenor.util.behave.notif.TCode;
import com.bratenor.util.types.Ssid;

public class UgmSelection extends BaseNotif {
	private long mCnr;
	private Ssid mSsid;
	/**
	 * The defaults on these two fields are always overwritten by the constructor, even when null
	 * arguments are passed.
	 */
	private TUgmType mUgmType = TUgmType.UGM_NOTIFICATION;
	private TUgmChoice mUgmChoice = TUgmChoice.UGC_BACK;

	public UgmSelection(long timeStamp, Ssid ssid, long cnr, TUgmType ugmType,	TUgmChoice ugmChoice) {
		super(TCode.EUgmSelection);
		Set(timeStamp, ssid, cnr, ugmType, ugmChoice);
	}

	private void Set(long timeStamp, Ssid ssid, long cnr, TUgmType ugmType, TUgmChoice ugmChoice) {
		super.DoSet(timeStamp);
		mSsid = ssid;
		mCnr = cnr;
		mUgmType = ugmType;
		mUgmChoice = ugmChoice;
	}

	public long Cnr() {
		return mCnr;
	}
	public Ssid GetSsid() {
		return mSsid;
	}
	public TUgmChoice UgmChoice() {
		return mUgmChoice;
	}
	public TUgmType UgmType() {
		return mUgmType;
	}
}
