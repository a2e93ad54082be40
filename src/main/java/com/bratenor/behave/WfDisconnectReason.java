/*
 * Carries a disconnect notification (code TCode.EDisconnectReason) with the connection-end time, a
 * TDisconnectReason and an int storage item type. All three fields can be replaced through setters
 * after construction, and toString turns the reason and the type into readable names.
 */
package com.bratenor.behave;

import com.bratenor.behave.notif.BaseNotif;
import com.bratenor.types.hes.TDisconnectReason;
import com.bratenor.types.util.WfEnumToString;
import com.bratenor.util.behave.notif.TCode;

public class WfDisconnectReason extends BaseNotif
{
	private long mLocalTmConnEnd;
	private TDisconnectReason mDisconnectReason;
	/**
	 * Kept as a raw int; it is turned into a TStorageItemType only in toString.
	 */
	private int mStorageItemType = 0;

	public WfDisconnectReason(long tmStart, TDisconnectReason dr, int storageItemType)
	{
		super(TCode.EDisconnectReason);
		mStorageItemType = storageItemType;
		// The reason starts as dr and can change through SetDisconnectReason; tmStart
		// is stored as the connection-end time.
		mDisconnectReason = dr;
		mLocalTmConnEnd = tmStart;

	}

	public TDisconnectReason GetDisconnectReason()
	{
		return mDisconnectReason;
	}

	public long GetLocalTmConnEnd()
	{
		return mLocalTmConnEnd;
	}

	public int GetStorageItemType()
	{
		return mStorageItemType;
	}

	public void SetDisconnectReason(TDisconnectReason dr)
	{
		mDisconnectReason = dr;
	}

	public void SetLocalTmConnEnd(long tm)
	{
		mLocalTmConnEnd = tm;
	}

	public void SetStorageItemType(int storageItemType)
	{
		mStorageItemType = storageItemType;
	}

	@Override
	public String toString()
	{
		final StringBuilder b = new StringBuilder("DisconnectReason: ");

		String disconnectReason = WfEnumToString.DisconnectReasonStr(this.mDisconnectReason);
		// The int is mapped to its enum constant here only to print that constant's name.
		String storageItemType = TStorageItemType.fromIntToEnum(this.mStorageItemType).name();


		// Produces text of the form "DisconnectReason: time=<end time>, reason=<reason text>,
		// StorageType=<enum name>."
		b.append("time=").append(this.mLocalTmConnEnd).append(", reason=").append(disconnectReason).append(", StorageType=").append(storageItemType).append(".");

		return b.toString();
	}
}
