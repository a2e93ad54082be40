/*
 * Names three cache kinds: local, community public and community quality.
 */
package com.bratenor.types.cache;

public enum TCacheType
{
	CTP_LOCAL,
	CTP_COMMUNITY_PUBLIC,
	CTP_COMMUNITY_QUALITY
}
