package cache.bravero;

/**
 * How places are read from the cache: by distance from the searched vicinity, or spread evenly
 * when there is no vicinity.
 */
public enum TPlaceSearchOrderBy
{
	PSO_BY_DISTANCE,
	PSO_EVENLY_SPREAD
}
