package com.bratenor.net.fgate;

import com.bratenor.types.hes.TConnType;
import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * Receives byte counts for downloads and uploads per connection type and answers whether either
 * direction is closed for that type.
 */
public interface WfFloodgateItf extends WfUnknownItf
{
	
	void OnDownloadedBytes(TConnType connType, long bytes);
	void OnUploadedBytes  (TConnType connType, long bytes);
	boolean  IsDownloadClosed(TConnType connType);
	boolean  IsUploadClosed  (TConnType connType);

	String   GetDebugString();
}
