/*
 * Holds one map of cookies for a client and forwards storing and header building to WfCookie's
 * static methods, which do all the parsing and matching. Instances must come from Create, because
 * Construct is what creates the map through BaseUtilExt. Clear removes every stored cookie at
 * once.
 */
package com.bratenor.net.util;

import com.bratenor.ext.util.base.BaseUtilExt;

import java.util.Map;

//-----------------------------------------------------------------------------
public class WfCookieStorage implements WfCookieStorageItf
{
	private Map<String, WfCookie> mCookies;
	//---------------------------------------------------------------------------------
	private WfCookieStorage()
    {
    }
	//---------------------------------------------------------------------------------
	private void Construct()
	{
		mCookies = BaseUtilExt.createMap();
	}
	//---------------------------------------------------------------------------------
	public static WfCookieStorage Create()
	{
		WfCookieStorage inst = new WfCookieStorage();
		inst.Construct();
		return inst;
	}
	//---------------------------------------------------------------------------------
	//BEGIN of WfCookieStorageItf methods
	@Override
	public void Clear()
	{
		mCookies.clear();
	}
	
	@Override
	public String CreateCookieHeader(String url) {
		// Builds the Cookie header from the cookies stored so far; it returns an empty string when
		// none match the URL.
		return WfCookie.HttpHeader(mCookies, url);
	}

	@Override
	public void StoreCookie(String setCookieHeader, String url) {
		// Parses the header against the URL it came from; an unparseable header leaves the map
		// unchanged.
		WfCookie.StoreInHashMap(setCookieHeader, url, mCookies); 
	}
	//END of WfCookieStorageItf methods
	//---------------------------------------------------------------------------------
}
