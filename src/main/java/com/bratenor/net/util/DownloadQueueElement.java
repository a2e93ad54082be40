package com.bratenor.net.util;

import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * One file in the WfHttpDownloadMgr queue; it travels as the download's context, so the
 * completion finds its element by id.
 */
public class DownloadQueueElement implements WfUnknownItf
{
	private final int mId;
	private final String mUrl;
	private final String mFullPathName;

	private DownloadQueueElement(int id, String url, String fullPathName)
	{
		mId = id;
		mUrl = url;
		mFullPathName = fullPathName;
	}

	public static DownloadQueueElement Create(int id, String url, String fullPathName)
	{
		return new DownloadQueueElement(id, url, fullPathName);
	}

	public static DownloadQueueElement UpCast(WfUnknownItf cntx)
	{
		return (DownloadQueueElement) cntx;
	}

	public int GetId()
	{
		return mId;
	}

	public String GetUrl()
	{
		return mUrl;
	}

	public String GetFullPathName()
	{
		return mFullPathName;
	}

	@Override
	public String toString()
	{
		return "{id=" + mId + ", url=" + mUrl + ", path=" + mFullPathName + "}";
	}
}
