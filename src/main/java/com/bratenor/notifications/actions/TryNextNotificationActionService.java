/*
 * Responds to a notification action by switching the app's command layer to auto mode, then
 * disconnecting, then closing the notification panel. The work runs on the IntentService worker
 * thread. The contents of the incoming intent are not read. Failures of the two commands go to the
 * error report manager. Any failure while closing the panel is logged and swallowed inside
 * collapseStatusBar.
 */
package com.bratenor.notifications.actions;

import android.app.IntentService;
import android.content.Intent;

import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.util.infra.log.FlowLogger;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * service to handle event of pressing a notification's action to try another open already saved AP
 */
public class TryNextNotificationActionService extends IntentService{

    public TryNextNotificationActionService(){
        // The string names the IntentService worker thread.
        super("TryNextNotificationActionService");
    }
    /**
     * closes the system notification panel
     */
    private void collapseStatusBar(){
        try{
            // The status bar service and its collapsePanels method are reached by name through
            // reflection, because the code references no StatusBarManager type directly.
            Object statusBarService = getApplicationContext().getSystemService("statusbar");
            Class<?> sbm = Class.forName("android.app.StatusBarManager");
            Method collapse = sbm.getMethod("collapsePanels");
            collapse.invoke(statusBarService);
        } catch (ClassNotFoundException e) {
            LOG.d("BlacklistActiveApService.collapseStatusBar - ClassNotFoundException");
        } catch (SecurityException e) {
            LOG.d("BlacklistActiveApService.collapseStatusBar - SecurityException");
        } catch (NoSuchMethodException e) {
            LOG.d("BlacklistActiveApService.collapseStatusBar - NoSuchMethodException");
        } catch (IllegalArgumentException e) {
            LOG.d("BlacklistActiveApService.collapseStatusBar - IllegalArgumentException");
        } catch (IllegalAccessException e) {
            LOG.d("BlacklistActiveApService.collapseStatusBar - IllegalAccessException");
        } catch (InvocationTargetException e) {
            LOG.d("BlacklistActiveApService.collapseStatusBar - InvocationTargetException");
        }catch (Throwable t) {
            LOG.d("BlacklistActiveApService.collapseStatusBar - ", t.toString());
        }
    }
    /**
     * An instance logger, set before any method runs, and shared by both methods.
     */
    private final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.NotifMan);

    @Override
    public void onHandleIntent(Intent intent) {
        // If setAutoMode or disconnect throws, the remaining steps are skipped, including closing
        // the panel, and the exception is reported.
        try {

            LOG.d("in TryNextNotificationActionService.onHandleIntent");
            FlowLogger.i("TryNextNotificationActionService.onHandleIntent - call to disconnect and setAutoMode(true)");
            SingleWeFiApp.getInstance().cmds().setAutoMode(true);
            SingleWeFiApp.getInstance().cmds().disconnect();
            collapseStatusBar();
        } catch (Exception e){
            ErrorReportsMngr.errorReport(e);
        }
    }
}
