/*
 * Gives the sort order that HttpHeader uses for cookies. One stateless instance is created through
 * Create and shared as a static in WfCookie.
 */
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
		return new WfCookieComparator();
    }
	//---------------------------------------------------------------------------------
	//BEGIN interface Comparator
	@Override
	public int compare(WfCookie cookie1, WfCookie cookie2)  
	{
		String path1 = cookie1.GetPath();
		String path2 = cookie2.GetPath();
		// For example, paths "/a/b" (length 4) and "/a" (length 2) give 2 - 4 = -2, so the "/a/b"
		// cookie is sorted first.
		long res = path2.length() - path1.length();
		if (res != 0)
			return (int)res;
		// Equal path lengths fall back to creation time; because PutInHashMap gives each new
		// cookie a unique time, two stored cookies rarely compare as equal.
		return (int)(cookie1.GetCreationTime() - cookie2.GetCreationTime());
	}
	//END interface Comparator
	//---------------------------------------------------------------------------------
}
