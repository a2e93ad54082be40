package cache.opa;

import com.bratenor.util.lang.xcpt.WfException;

/**
 * The notification of an OPA rule: none, or one whose id matches the notification type
 * (notif.TNotifType) it is shown as.
 */
public enum TOpaNotifType
{
	OPT_NO_NOTIFICATION(0),
	OPT_CLEARABLE(1),
	OPT_NON_CLEARABLE(2),
	;
	private TOpaNotifType(int internalID)
	{
		this.mId = internalID;
	}
	private int mId;

	public static TOpaNotifType FromIntToEnum(int val) throws WfException {
		for (TOpaNotifType kv : TOpaNotifType.values()) {
			if (kv.mId == val) {
				return kv;
			}
		}
		throw new WfException("Illegal TOpaNotifType: " + val);
	}

	public int FromEnumToInt() {
		return mId;
	}
}
