package com.bratenor.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import com.bratenor.behave.BehaviorMgrItf;
import com.bratenor.core.CoreFactory;
import com.bratenor.net.TWfHttpResult;
import com.bratenor.net.util.WfHttpDownloader;
import com.bratenor.net.util.WfHttpDownloaderObserverItf;
import com.bratenor.sdk.client.EngineConnection;
import com.bratenor.types.hes.TConnType;
import com.bratenor.types.hes.TRecType;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import presentation.App;
import wefi.cl.EventReq;
import wefi.cl.ReqBehaviorV10;

/**
 * The core's network helpers: the floodgate that the core sets up counts the core's own traffic
 * (as the server talk's Hessian client reports it); Wi-Fi traffic that reaches 95% of the day's
 * limit becomes a behaviour event, which the behaviour report carries with its code and limit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bratenor.core.net") // a process of its own: see EngineConnection
public class CoreTrafficLimitTest {

    @Test
    public void wifiTrafficNearTheDailyLimitIsInTheBehaviourReport() throws Exception {
        BehaviorMgrItf behaviour = EngineConnection.startWithPermissions((App) RuntimeEnvironment.getApplication()).cpBridge().behaviorMgr();

        CoreFactory.OnWefiCoreTraffic(TConnType.CNT_WIFI, 102_000_000L, 0); // the default day limit is 104000 KB

        ReqBehaviorV10 report = new ReqBehaviorV10(EngineConnection.sdk()); // what the server talk sends
        behaviour.BehaviorReport(report);
        EventReq limit = null;
        for (EventReq event : report.getEventList())
            if (event.getRecType() == TRecType.RTP_APPROACH_FLOODGATE_LIMIT.FromEnumToInt())
                limit = event;
        assertNotNull(limit);
        assertEquals(TFloodgateEventCode.FEC_WIFI_APPROACH_MAX_DAILY.FromEnumToInt(), limit.getIntParam1());
        assertEquals(104000, limit.getFailReason());
    }

    /** Wi-Fi traffic past the day's limit closes the floodgate: a download (which follows redirects) is refused. */
    @Test
    @Config(instrumentedPackages = "floodgate.closed") // a fresh engine, whose day starts with no traffic
    public void aDownloadPastTheDailyWifiLimitIsRefused() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        EngineConnection.startWithPermissions(app);
        CoreFactory.OnWefiCoreTraffic(TConnType.CNT_WIFI, 110_000_000L, 0);

        File file = new File(app.getFilesDir(), "update.apk");
        assertThrows(WfException.class, () -> WfHttpDownloader.Create().Start("http://127.0.0.1:9/update.apk", file.getPath(),
                new WfHttpDownloaderObserverItf() {
                    public void HttpDownloader_OnDownloadComplete(String url, TWfHttpResult result, WfUnknownItf cntx) { }
                    public void HttpDownloader_OnDownloadProgress(int kilobytesDone, WfUnknownItf cntx) { }
                    public void HttpDownloader_OnRedirect(String newUrl, WfUnknownItf cntx) { }
                    public void HttpDownloader_OnSizeDetected(int contentLengthKilobytes, WfUnknownItf cntx) { }
                }, 5000, TConnType.CNT_WIFI, null));
        assertFalse(file.exists());
    }
}
