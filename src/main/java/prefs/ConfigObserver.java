/*
 * Member-less interface that only extends WfUnknownItf.
 */
package prefs;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface ConfigObserver extends WfUnknownItf
{
}
