/*
 * Declares one operation that takes a URL, a not-secure prefix and an int and returns the rebuilt
 * URL string.
 */
package app.uxt;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface UrlBuilder extends WfUnknownItf
{
	public String ReplaceHostAndBuildUrlBySecurity(String url, String notSecurePrefix, int vsafe);
}
