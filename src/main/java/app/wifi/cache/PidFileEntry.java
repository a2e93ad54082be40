/*
 * Pairs a cache file name with its TPidFileType.
 */
package app.wifi.cache;

import cache.type.TPidFileType;

public final class PidFileEntry
{
	public String name;
	public TPidFileType type;
}
