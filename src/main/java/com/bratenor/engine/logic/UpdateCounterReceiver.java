/*
 * Receives a broadcast announcing a custom counter change from another application and passes it
 * to the engine's command object. It reads the key, counter name, value, operation code and sender
 * info from the intent extras. It drops the broadcast when the sender package is this application,
 * and forwards the update only when both EnginePrefs UXT flags are set. Any throwable is logged
 * and handed to ErrorReportsMngr instead of escaping onReceive.
 */
package com.bratenor.engine.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bratenor.engine.ServiceCmds;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.sdk.common.ZennoViaCounterOperation;
import com.bratenor.sdk.common.WeFiEngineAppInfo;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

public class UpdateCounterReceiver extends BroadcastReceiver
{
    private static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.MULTIPLE_INSTANCES);

    public UpdateCounterReceiver()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try {
            String applicationKey = intent.getStringExtra("apiKey");
            String counterName = intent.getStringExtra("counterName");
            // A missing counterValue extra reads as 0, and a missing operation code reaches
            // fromInt as -1.
            long counterValue = intent.getLongExtra("counterValue", 0);
            ZennoViaCounterOperation counterOperation = ZennoViaCounterOperation.fromInt(intent.getIntExtra("CounterOperation", -1));
            WeFiEngineAppInfo appInfo = intent.getParcelableExtra("applicationInfo");

            // ignore counter updates sent by this application itself
            if(appInfo != null && context.getApplicationContext().getPackageName().equals(appInfo.getPackageName())) {
                LOG.d("UpdateCounterReceiver:onReceive - got intent from this application - ignoring");
                return;
            }
            // only forward the counter when UXT is enabled both locally and by the server
            if(EnginePrefs.getInstance().getWfUxtEnabledLocally() && EnginePrefs.getInstance().getServerUxtEnabled()) {
                ServiceCmds cmds = (ServiceCmds) SingleServiceContext.getInstance().cmds();
                cmds.updateCustomCounter(applicationKey, counterName, counterOperation, counterValue);
            }
        } catch (Throwable e) {
            LOG.e("UpdateCounterReceiver:onReceive - Intent: " + intent, " got exception:", e.getMessage());
            ErrorReportsMngr.errorReport(e);
        }
    }
}
