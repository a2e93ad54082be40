package com.bratenor.net.util;

import java.util.Comparator;

//---------------------------------------------------------------------------------
// Orders cookies by longer path first, then by earlier creation time.
//---------------------------------------------------------------------------------
public class WfCookieComparator implements Comparator<WfCookie>
{
	//---------------------------------------------------------------------------------
	private WfCookieComparator()
	{
	}
	//---------------------------------------------------------------------------------
	public static WfCookieComparator Create()
    {
		WfCookieComparator inst = new WfCookieComparator();
		return inst;
    }
	//---------------------------------------------------------------------------------
	//BEGIN interface Comparator
	@Override
	public int compare(WfCookie obj1, WfCookie obj2)  
	{
		String path1 = obj1.GetPath();
		String path2 = obj2.GetPath();
		// Longer paths sort first. Equal lengths fall back to creation time, which is distinct for
		// every stored cookie, so the earlier cookie comes first.
		long res = path2.length() - path1.length();
		if (res != 0)
			return (int)res;
		return (int)(obj1.GetCreationTime() - obj2.GetCreationTime());
	}
	//END interface Comparator
	//---------------------------------------------------------------------------------
}
