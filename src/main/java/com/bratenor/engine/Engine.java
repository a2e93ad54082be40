package com.bratenor.engine;

import android.content.Context;

import com.bratenor.core.type.TInitMode;
import com.bratenor.engine.logic.EngineService;
import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.offload.WfOffloadStateMgr;
import com.bratenor.engine.statistics.DisconnectReasonMgr;
import com.bratenor.ftp.FtpMan;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.notifications.NotifMan;
import com.bratenor.offload.WfOffloadMgr;
import com.bratenor.engine.os.events.OSEventsDispatcher;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.infra.WeFiVersionManager;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;
import com.bratenor.util.lang.xcpt.WfException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The engine that EngineService creates on its first start command: one engine context and one
 * ConnectionSwitcher, which serves the context as every listener (connection mode, access points,
 * server, location, measurements, mode changes, community cache, notifications, UXT uploads).
 * init copies the asset files that the service hands over into the engine's home folder and then
 * starts the context; stopMeasurements and quitWeFi are the service's shutdown calls. The engine's
 * commands ({@link ServiceCmdsImpl}) become the service context's cmds() when the engine is made.
 */
public class Engine
{
    private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.Engine);

    private static UpTimes s_upTimes;
    private static WeFiEngineContext s_engineCtx;

    private final Context m_app;
    private final EngineService m_service;
    private final WeFiEngineContext m_engnCtx;
    private final ConnectionSwitcher m_connSwitcher;
    private final ServiceCmdsImpl m_cmds;
    private final OSEventsDispatcher m_osEvents;

    /**
     * The engine context of the running engine, for the tech-mode state report.
     */
    public static final class EngineContext
    {
        private EngineContext()
        {
        }

        public static WeFiEngineContext getEngineContext()
        {
            return s_engineCtx;
        }
    }

    /**
     * Reads the stored start times, adds this start and writes them back.
     */
    public static synchronized void createUpTimes()
    {
        s_upTimes = new UpTimes();
        s_upTimes.regenerateUpTimes();
    }

    public Engine(Context app, EngineService service)
    {
        m_app = app;
        m_service = service;
        WfOffloadStateMgr offloadStateMgr = WfOffloadStateMgr.getInstance();
        m_engnCtx = new WeFiEngineContext(offloadStateMgr);
        m_connSwitcher = new ConnectionSwitcher(offloadStateMgr);
        s_engineCtx = m_engnCtx;
        m_cmds = new ServiceCmdsImpl(app, service, m_engnCtx, m_connSwitcher);
        SingleServiceContext.getInstance().m_cmds = m_cmds;
        // The OS events (screen, Wi-Fi, battery, airplane mode, cell) fill the context's OS state
        m_osEvents = new OSEventsDispatcher(m_engnCtx);
    }

    public void init(TInitMode initMode, List<AssetsFileHolder> assetsFileList) throws WfException
    {
        LOG.i("Engine.init mode=", initMode, " upTimes=", s_upTimes);
        copyAssetsFiles(assetsFileList);
        EngineEventsLstnr lstnr = SingleServiceContext.getInstance().engineEvntsLstnr();
        // the OS state (battery, screen, Wi-Fi, cell) is filled before the context and the switcher
        // read it; the switcher hears the OS events once it is initialised
        m_osEvents.registerReceivers(m_app);
        m_engnCtx.init(lstnr, initMode, m_connSwitcher, m_connSwitcher, m_connSwitcher, m_connSwitcher,
                m_connSwitcher, m_connSwitcher, m_connSwitcher, WeFiVersionManager.weFiVer(), m_connSwitcher);
        m_connSwitcher.init(m_engnCtx, lstnr);
        // the engine's own listeners hear its events beside the SDK's (uploads, error reports, disconnect reasons, state notifications)
        lstnr.add(new FtpMan());
        lstnr.add(ErrorReportsMngr.eventsLstnr());
        lstnr.add(new DisconnectReasonMgr(m_engnCtx.cpBridge().behaviorMgr()));
        lstnr.add(NotifMan.getInstance());
        WfOffloadStateMgr.getInstance().register(WfOffloadMgr.getInstance()); // the offload queue observes the engine's state
        m_osEvents.registerListener(m_connSwitcher);
        OsObjects.factory().wifiCmds().registerOsRequestLstnr(m_osEvents);
        m_connSwitcher.onEngineInitComplete();
        m_cmds.setInitialized();
    }

    public void stopMeasurements()
    {
        m_engnCtx.stopMotionService();
        m_engnCtx.enableSensorManager(false);
    }

    public void quitWeFi()
    {
        m_connSwitcher.onWeFiQuit();
    }

    /**
     * Each file goes to the home folder under its own name; its stream is closed after the copy.
     * A file that fails to copy is logged and the others still go.
     */
    private void copyAssetsFiles(List<AssetsFileHolder> assetsFileList)
    {
        if (assetsFileList == null)
            return;
        File homeDir = new File(SingleServiceContext.getInstance().getHomeDir());
        for (AssetsFileHolder holder : assetsFileList)
        {
            try (InputStream in = holder.getFileInputStream();
                 OutputStream out = new FileOutputStream(new File(homeDir, holder.getFileName())))
            {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0)
                    out.write(buf, 0, n);
            }
            catch (Exception e)
            {
                LOG.e("Engine.copyAssetsFiles failed for ", holder.getFileName(), ": ", e.getMessage());
            }
        }
    }

    @Override
    public String toString()
    {
        return "Engine{ctx=" + m_engnCtx + ", upTimes=" + s_upTimes + "}";
    }
}
