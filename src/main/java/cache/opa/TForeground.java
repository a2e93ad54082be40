package cache.opa;

import com.bratenor.util.lang.xcpt.WfException;

/**
 * Whether an OPA rule applies while its app is in the foreground or in the background.
 */
public enum TForeground
{
	FGD_BACKGROUND(0),
	FGD_FOREGROUND(1),
	;
	private TForeground(int internalID)
	{
		this.mId = internalID;
	}
	private int mId;

	public static TForeground FromIntToEnum(int val) throws WfException {
		for (TForeground kv : TForeground.values()) {
			if (kv.mId == val) {
				return kv;
			}
		}
		throw new WfException("Illegal TForeground: " + val);
	}

	public int FromEnumToInt() {
		return mId;
	}
}
