/*
 * Describes one cache file by name, id and server timestamp.
 */
package com.bratenor.behave;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface BehaviorCacheFileDataItf extends WfUnknownItf
{
	String GetName();

	int GetFileId();

	long GetServerTimestamp();

}
