/*
 * Fills, sends and checks one BEHAVIOR request for the connection state handling it extends, which
 * names this step STP_SEND_BEHAVIOR. initialize makes the request from the context, so it has to
 * run before sendRequest; behaviorMgr and talker are set from outside. response stays null until
 * handleResponse has run.
 */
package app.dravano;

import android.content.Context;

import com.bratenor.behave.BehaviorMgrItf;
import com.bratenor.hessian.WfHesLog;
import com.bratenor.util.lang.xcpt.WfException;

import dravano.ConnectionStateHandler;
import srvr.DravaNo;
import srvr.TDravaNoProgress;
import wefi.cl.ReqBehaviorV10;
import wefi.cl.ResBehaviorV10;

/**
 * The BEHAVIOR request: the behavior manager fills it with its pending sessions and events; a
 * response with a non-zero status fails the request.
 */
public final class BehaviorHandler extends ConnectionStateHandler {
    public ReqBehaviorV10 request;
    public ResBehaviorV10 response;
    public BehaviorMgrItf behaviorMgr;
    public DravaNo talker;

    public BehaviorHandler(int kind) {
        super(kind);
    }

    @Override
    public void initialize(Context context) {
        request = new ReqBehaviorV10(context);
    }

    @Override
    public Object getRequest() {
        return request;
    }

    @Override
    public Object getResponse() {
        return response;
    }

    @Override
    public TDravaNoProgress getProgress() {
        return TDravaNoProgress.STP_SEND_BEHAVIOR;
    }

    @Override
    public void sendRequest() throws WfException {
        behaviorMgr.BehaviorReport(request);
        // Logged after the manager has filled it, so the log shows what is sent.
        WfHesLog.DoLog(request);
    }

    @Override
    public void handleResponse(Object result) throws WfException {
        response = (ResBehaviorV10) result;
        WfHesLog.DoLog(response);
        // handleSessionId runs before the status check, so it also runs for a failing response.
        handleSessionId(talker);
        if (response.getStatus() != 0) {
            throw new WfException("Behavior return error status: " + response.getDesc());
        }
    }
}
