/*
 * Parses Set-Cookie header values into cookies keyed by name, domain and path, stores them in a
 * caller-supplied map, and builds a Cookie request header for a URL. StoreInHashMap creates a
 * cookie through Create and Construct, which fill the shared static comparator and creation
 * counter and then parse the header. Only a parsed cookie goes into the map. HttpHeader walks the
 * map, keeps cookies whose domain and path match the URL, sorts them with the shared comparator
 * and joins them as name=value pairs. URL pieces come from plain string cutting with the Remove
 * helpers, not from a URL parser.
 */
package com.bratenor.net.util;

import com.bratenor.lang.util.WfHashMapIterator;
import com.bratenor.logger.WfLog;
import com.bratenor.time.TimeFactoryItf;
import com.bratenor.time.TimeGlobals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

//---------------------------------------------------------------------------------
//ITF methods
//WfCookieStorageItf::CreateCookieHeader
//WfCookieStorageItf::StoreCookie
//---------------------------------------------------------------------------------
public class WfCookie
{
	/**
	 * Shared by all cookies and created lazily by the first Construct call; HttpHeader sorts with
	 * it.
	 */
	private static WfCookieComparator	mComparator;
	private boolean 					mIsValid;
	private String 						mName;
	private String 						mValue;
	/**
	 * GMT time from the time factory, used as the comparator's tie-break; PutInHashMap may
	 * overwrite it to keep the order stable and unique.
	 */
	private long 						mCreationTime;
	//---------------------------------------------------------------------------------
	private boolean mHostOnlyFlag;
	private String 	mDomain;
	private String 	mPath;
	private TimeFactoryItf mTimeFactory;
	/**
	 * Static counter shared by every cookie so that newly stored cookies get strictly increasing
	 * creation times.
	 */
	private static Long mLastCreationTime;
	//---------------------------------------------------------------------------------
	private static String module = "SvcDtct";
	//---------------------------------------------------------------------------------
	private WfCookie()
	{
		// These defaults remain when parsing stops early, or when a domain attribute does not
		// match the request host.
		mPath                 = "";
		mDomain               = "";
		mHostOnlyFlag         = true;
	}
	//---------------------------------------------------------------------------------
	private void Construct(String setCookieHeader, String url)
	{
		// The statics and the time factory must be set before parsing, because
		// ParseSetCookieHeader reads mTimeFactory for the creation time.
		mTimeFactory = TimeGlobals.GetFactory();
		if (null == mComparator)
			mComparator = WfCookieComparator.Create();
		if (null == mLastCreationTime)
			mLastCreationTime = 0L;
		ParseSetCookieHeader(setCookieHeader, url);
	}
	//---------------------------------------------------------------------------------
	private static WfCookie Create(String setCookieHeader, String url)
	{
		WfCookie inst = new WfCookie();
		inst.Construct(setCookieHeader, url);
		return inst;
	}
	//---------------------------------------------------------------------------------
	private static boolean DomainMatch(String hostDomain, String cookieDomain)
	{
		if (hostDomain.equals(cookieDomain))
			return true;
		int pos = hostDomain.indexOf(cookieDomain);
		if (pos == -1)
			return false;
		// Only a match at the very end counts, so the cookie domain must be a suffix of the host.
		if (pos != hostDomain.length() - cookieDomain.length())
			return false;
		char  ch  = hostDomain.charAt(pos - 1);
	    final char Dot = '.';
	    if (ch != Dot)
			return false;
		return true;
	}
	//---------------------------------------------------------------------------------
	private String HashMapKey()
	{
		// The same name, domain and path always map to the same entry, so a later Set-Cookie
		// replaces an earlier one. The same name under another domain or path is kept as a
		// separate entry.
		return mName + "!" + mDomain + "!" + mPath;
	}
	//---------------------------------------------------------------------------------
	public static String HttpHeader(Map<String, WfCookie> cookieMap, String url)
	{
		// The domain and path come from the same URL helpers that were used when the cookie was
		// stored, so both sides are lowercased in the same way.
		String domain = UrlDomain(url);
		String path   = UrlPath(url);
		StringBuilder buf = new StringBuilder();
		ArrayList<WfCookie> sorted = new ArrayList<WfCookie>();
		WfHashMapIterator iterator = new WfHashMapIterator<>(cookieMap);
		while(iterator.hasNext())
		{
		    Map.Entry<String, WfCookie> me = (Map.Entry<String, WfCookie>) iterator.next();
		    WfCookie cookie = me.getValue();
			// A host-only cookie needs an exact domain match; any other cookie may also match a
			// subdomain of its domain.
			if (   (cookie.mHostOnlyFlag && cookie.mDomain.equals(domain))
				|| (!cookie.mHostOnlyFlag && WfCookie.DomainMatch(domain, cookie.mDomain)))
			{
				if (WfCookie.PathMatch(path, cookie.mPath))
					sorted.add(cookie);
			}
		}
		// Longer paths come first, and among equal paths the earlier creation time comes first.
		Collections.sort(sorted, mComparator);
		int size = sorted.size();
		int i;
		WfCookie cookie;
		// The pairs are joined as "a=1; b=2"; when no cookie matches, the result is an empty
		// string.
		for (i = 0; i < size; ++i)
		{
			if (i > 0)
				buf.append("; ");
			cookie = sorted.get(i);
			buf.append(cookie.mName); buf.append("="); buf.append(cookie.mValue);
		}
		return buf.toString();
	}
	//---------------------------------------------------------------------------------
	private boolean IsValid()
	{
		return mIsValid;
	}
	//---------------------------------------------------------------------------------
	private void ParseSetCookieHeader(String setCookie, String url)
	{
	    final char semicolon = ';';
		// Everything before the first semicolon is the name=value pair, and the rest holds the
		// attributes.
		int ind1 = setCookie.indexOf(semicolon); 
		String cookiePair;
		String attributes;
		if (ind1 == -1)
		{
			cookiePair = setCookie; attributes = "";
		}
		else
		{
			cookiePair = setCookie.substring(0, ind1); attributes = setCookie.substring(ind1);
		}
	    final char equals = '=';
	    ind1 = cookiePair.indexOf(equals); 
		// A pair without '=' leaves mIsValid false, so the cookie is never stored.
		if (ind1 == -1)
			return;
		String N = cookiePair.substring(0, ind1);
		String V = cookiePair.substring(ind1 + 1);
		mName  = N.trim(); 
		mValue = V.trim();
	    WfLog.Debug(module, "name=\"" + mName + "\", value=\"" + mValue + "\"");
		// An '=' at index 0 gives an empty name, and that cookie also stays invalid.
		if (N.length() <= 0)
			return;
	    String domain  = "";
	    String path    = "";
		if (attributes.length() > 0)
		{
			// The attribute string still starts with the ';' it was split at; dropping it lets the
			// loop read "Path=/x; Domain=example.com" one attribute at a time.
			String attrs = attributes.substring(1);
			while (attrs.length() > 0)
			{
				ind1 = attrs.indexOf(semicolon); 
				String av, a, v;
				if (ind1 == -1)
				{
					av = attrs; attrs = "";
				}
				else
				{
					av = attrs.substring(0, ind1); attrs = attrs.substring(ind1 + 1);
				}
				ind1 = av.indexOf(equals); 
				if (ind1 != -1)
				{
					a = av.substring(0, ind1); v = av.substring(ind1 + 1);
				}
				else
				{
					a = av; v = "";
				}
				a = a.trim(); v = v.trim();
				// Only Path and Domain are read, and case is ignored. Any other attribute, such as
				// Secure, is skipped, and a repeated attribute keeps its last value.
				if (a.equalsIgnoreCase("path"))
					path = v;
				else
				if (a.equalsIgnoreCase("domain"))
					domain = v;
			}
		}
		// An empty domain or path here means "derive it from the request URL" inside the setters.
		SetCookieDomain(domain, UrlDomain(url));
		SetCookiePath(path, UrlPath(url));
        // This runs only after a name was found, so the cookie becomes valid only on this path.
        mCreationTime = mTimeFactory.GmtTime();
		mIsValid = true;
        WfLog.Debug(module, "domain=\"" + mDomain + "\", path=\"" + mPath + "\"");
	}
	//---------------------------------------------------------------------------------
	private static boolean PathMatch(String requestPath, String cookiePath)
	{
		// A prefix counts only at a path boundary. For cookie path "/docs", request "/docs/a"
		// matches because charAt(5) is '/', while "/docsx" does not. A cookie path ending in '/'
		// matches any request path that starts with it.
		if (requestPath.equals(cookiePath))
			return true;
		else
		if (requestPath.indexOf(cookiePath) == 0)   //Prefix match
		{
		    final char slash = '/';
		    if (cookiePath.charAt(cookiePath.length() - 1) == slash)
				return true;
		    else
			if (requestPath.charAt(cookiePath.length()) == slash)
				return true;
		}
		return false;
	}
	//---------------------------------------------------------------------------------
	private static void PutInHashMap(WfCookie cookie, Map<String, WfCookie> cookieMap)
	{
		// StoreInHashMap already checks this, but the guard keeps the map free of unparsed cookies
		// whoever calls this method.
		if (!cookie.IsValid())
            return;
		String key = cookie.HashMapKey();
		// The map lock keeps the lookup of the old entry and the replacement together, so
		// concurrent stores of the same key cannot interleave.
		synchronized (cookieMap)
		{
			WfCookie cook = cookieMap.get(key);
			// A replaced cookie inherits the old creation time, so its place in the header order
			// does not change.
			if (null != cook)
				cookie.mCreationTime = cook.mCreationTime; //Existing cookie
			else 
		    {
				synchronized (mLastCreationTime)
				{
	                // A new cookie gets a unique, increasing time; for example, with last 1000 and
	                // a parsed time of 1000, the cookie gets 1001 and the counter becomes 1001.
	                if (cookie.mCreationTime <= mLastCreationTime)  //New cookie
	                    cookie.mCreationTime = mLastCreationTime + 1; 
	                mLastCreationTime = cookie.mCreationTime;
		        }
			}
			cookieMap.put(key, cookie);
		}
	}
	//---------------------------------------------------------------------------------
	private static String RemoveSuffix(String s, String mark)
	{
		String ret = s;
		// The string is cut only when the mark is found past index 0, so a mark at the very start
		// leaves the string whole.
		int ind = s.indexOf(mark); 
		if (ind > 0)
			ret = s.substring(0, ind);
		return ret;
	}
	//---------------------------------------------------------------------------------
	private static String RemoveUrlPath(String url)
	{
		final String Slash = "/";
		return RemoveSuffix(url, Slash);//'/' marks beginning of path
	}
	//---------------------------------------------------------------------------------
	private static String RemoveUrlPort(String url)
	{
		final String Colon = ":";
		return RemoveSuffix(url, Colon); //':' marks beginning of port number
	}
	//---------------------------------------------------------------------------------
	private static String RemoveUrlQuery(String url)
	{
		final String Question = "?";
		return RemoveSuffix(url, Question);  //'?' marks beginning of query string
	}
	//---------------------------------------------------------------------------------
	private static String RemoveUrlScheme(String url)
	{
		// The "://" must start after index 0; everything up to and including it is dropped.
		int ind = url.indexOf("://");
		if (ind > 0)
			url = url.substring(ind + 3);
		return url;
	}
	//---------------------------------------------------------------------------------
	private void SetCookieDomain(String cookieDomain, String hostDomain) 
	{
		String p1 = cookieDomain.toLowerCase();
		if (cookieDomain.length() > 0)
		{
			// A domain attribute is accepted only if the request host domain-matches it; the
			// cookie then stops being host-only.
			if (DomainMatch(hostDomain, cookieDomain))
			{
				mHostOnlyFlag = false;
				mDomain       = p1;
			}
		}
		else
		{
			// Without a domain attribute, the cookie is bound to the exact request host.
			mHostOnlyFlag = true; 
			mDomain       = hostDomain;
		}
	}
	//---------------------------------------------------------------------------------
	private void SetCookiePath(String cookiePath, String requestPath)
	{
		final char FrontSlash = '/';
		// An explicit path is used only if it starts with '/'. Otherwise the default is the
		// request path up to its last '/': "/a/b" gives "/a", while "/a" or "" gives "/".
		if (cookiePath.length() != 0 && cookiePath.charAt(0) == FrontSlash)
			mPath = cookiePath;
		else
		{
			if (requestPath.length() == 0 || requestPath.charAt(0) != FrontSlash || requestPath.indexOf(FrontSlash, 1) == -1)
				mPath = "/";
			else
			{
				int ind = requestPath.lastIndexOf(FrontSlash);
				if (ind == 0)
					mPath = requestPath;
				else
					mPath = requestPath.substring(0, ind);
			}
		}
		// The path is lowercased because UrlPath lowercases request paths, and PathMatch compares
		// them exactly.
		mPath = mPath.toLowerCase();
	}
	//---------------------------------------------------------------------------------
	public static void StoreInHashMap(String setCookieHeader, String url, Map<String, WfCookie> cookieMap)
	{
		// An unparseable header is dropped silently, and nothing in the map changes.
		WfCookie cookie = Create(setCookieHeader, url);
		if (cookie.IsValid())
			PutInHashMap(cookie, cookieMap);
	}
	//---------------------------------------------------------------------------------
	private static String UrlDomain(String url)
	{
		url = RemoveUrlScheme(url);
		url = RemoveUrlQuery(url);
		url = RemoveUrlPath(url);
		url = RemoveUrlPort(url);
		url = url.toLowerCase();
		return url;
	}
	//---------------------------------------------------------------------------------
	private static String UrlPath(String url)
	{
		url = RemoveUrlScheme(url);
		url = RemoveUrlQuery(url);
		String domain = RemoveUrlPath(url);
		// The path is whatever follows the host part, with the query already removed.
		// "example.com:8080/A/b" gives "/a/b", and a URL with no path gives "/".
		String path   = url.substring(domain.length(), url.length());
		if (path.length() == 0)
			path = "/";
		path = path.toLowerCase();
		return path;
	}
	//---------------------------------------------------------------------------------
	public long GetCreationTime() { 
		return mCreationTime; 
		}
	//---------------------------------------------------------------------------------
	public String GetPath() {
		return mPath; 
		}
	//---------------------------------------------------------------------------------
}
