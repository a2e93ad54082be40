package cache.bravero;

/**
 * Order of Wi-Fi search results: nearest first, or spread evenly over the searched area.
 */
public enum TOrderBy
{
	ORB_PROXIMITY(0),
	ORN_DISTRIBUTED(1);

	private int nVal;

	private TOrderBy(int nVal)
	{
		this.nVal = nVal;
	}

	public int FromEnumToInt()
	{
		return nVal;
	}
}
