/*
 * Receives the last apps-sessions counter, the installed-apps count and a time in milliseconds;
 * each setter may throw WfException.
 */
package app.uxt;

import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

public interface AppsCounterSink extends WfUnknownItf {
    void SetLastAppsSessionsCounter(long counterValue) throws WfException;

    void SetLastInstalledAppsCounter(int counterValue) throws WfException;

    void SetLastInstalledAppsSent(long ms) throws WfException;
}
