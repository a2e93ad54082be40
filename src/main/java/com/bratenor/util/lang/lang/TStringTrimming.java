package com.bratenor.util.lang.lang;

// WfString trimming options.
public enum TStringTrimming
{
	/**
	 * Uses String.trim(), which strips all chars up to U+0020, not only spaces.
	 */
	ST_REMOVE_LEADING_AND_TRAILING_SPACES,
	ST_DO_NOTHING
}
