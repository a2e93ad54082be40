package com.bratenor.types.qual;

/**
 * Network technologies that carry a default quality score (WfNetTechQuality, the quality cache
 * files: one score per value, in ordinal order). TNT_NUMBER_OF_ITEMS counts the values before it.
 */
public enum TNetTech {
	TNT_WIFI,
	TNT_CELL,
	TNT_WIMAX,
	TNT_NUMBER_OF_ITEMS
}
