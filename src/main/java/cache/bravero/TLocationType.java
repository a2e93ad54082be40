package cache.bravero;

import com.bratenor.util.lang.xcpt.WfException;

/**
 * Whether a Wi-Fi place is indoors or outdoors; the id is what the cache file and the online
 * search store.
 */
public enum TLocationType
{
	LCT_INDOOR(0),
	LCT_OUTDOOR(1);

	private int nVal;

	private TLocationType(int nVal)
	{
		this.nVal = nVal;
	}

	/**
	 * An id that matches no constant throws WfException.
	 */
	public static TLocationType FromIntToEnum(int nVal) throws WfException
	{
		for (TLocationType type : TLocationType.values())
		{
			if (type.nVal == nVal)
				return type;
		}
		throw new WfException("Illegal TLocationType: " + nVal);
	}

	public int fromEnumToInt()
	{
		return nVal;
	}
}
