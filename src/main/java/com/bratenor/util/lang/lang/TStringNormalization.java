package com.bratenor.util.lang.lang;

// WfString normalization options.
public enum TStringNormalization
{
	/**
	 * NormalizeString converts case using the default locale's rules.
	 */
	SN_ALL_LOWERCASE,
	SN_ALL_UPPERCASE
}
