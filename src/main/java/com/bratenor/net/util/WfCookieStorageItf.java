package com.bratenor.net.util;

/**
 * Keeps the cookies that servers set and builds the Cookie header for a URL.
 */
public interface WfCookieStorageItf
{
	void Clear();

	String CreateCookieHeader(String url);

	void StoreCookie(String setCookieHeader, String url);
}
