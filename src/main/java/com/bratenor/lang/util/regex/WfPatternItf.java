package com.bratenor.lang.util.regex;

import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * A compiled pattern that a WfMatcherItf matches against.
 */
public interface WfPatternItf extends WfUnknownItf
{
}
