package com.bratenor.lang.util.regex;

import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * Matcher that tests a region against the pattern returned by Pattern().
 */
public interface	WfMatcherItf extends WfUnknownItf
{
	/**
	 * Attempts to match the entire region against the pattern.
	 *
	 * @return  <code>true</code> if, and only if, the entire region sequence
	 *          matches this matcher's pattern
	 */
	boolean	Matches();
	
	/**
	 * Returns the pattern that is interpreted by this matcher.
	 * @return  the pattern this matcher uses
	 */
	WfPatternItf Pattern();
	
}
