package com.bratenor.types.core;

/**
 * Language of the hot-spot names; localized texts hold the English variant first.
 */
public enum TLanguage
{
	UNKNOWN,
	ENGLISH,
	THAI
}
