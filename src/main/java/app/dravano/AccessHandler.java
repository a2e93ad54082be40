package app.dravano;

import android.content.Context;

import com.bratenor.hessian.WfHesLog;
import com.bratenor.types.pkg.WfPackageItf;
import com.bratenor.types.pkg.WfPackageSupplierItf;
import com.bratenor.util.lang.xcpt.WfException;

import java.util.ArrayList;

import app.config.ConfigNode;
import dravano.ConnectionStateHandler;
import srvr.DravaNo;
import srvr.TDravaNoProgress;
import wefi.cl.LocationAndAccuracy;
import wefi.cl.ReqAccessV10;
import wefi.cl.ResAccessV10;
import wifi.reporting.ConnectController;

/**
 * The ACCESS request, the first of a talk: it sends the app, its groups, the os, the cnc and the
 * last location, and the response names the server that the talk's later requests go to.
 */
public final class AccessHandler extends ConnectionStateHandler {
    public ReqAccessV10 request;
    public ResAccessV10 response;
    public ConnectController connectionInfo;
    public DravaNo talker;
    public WfPackageSupplierItf packageSupplier;
    public ConfigNode config;
    public long cnc;
    public LocationAndAccuracy location;

    public AccessHandler(int kind) {
        super(kind);
    }

    @Override
    public void initialize(Context context) {
        request = new ReqAccessV10();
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
        return TDravaNoProgress.STP_SEND_ACCESS;
    }

    @Override
    public void sendRequest() throws WfException {
        final WfPackageItf pkg = packageSupplier.GetCurrentPackage();
        request.setAppInfo(RegisterHandler.buildAppInfo(pkg));
        request.setGroups(joinGroups(pkg.Groups()));
        request.setOs(connectionInfo.GetOsCode().FromEnumToInt());
        request.setCnc(cnc);
        request.setLocation(location);
        WfHesLog.DoLog(request);
    }

    /** The groups as a comma separated list; null when the package has none. */
    static String joinGroups(ArrayList<Integer> groups) {
        if (groups == null) return null;
        final StringBuilder sb = new StringBuilder();
        for (Integer group : groups) {
            if (sb.length() > 0) sb.append(',');
            sb.append(group);
        }
        return sb.toString();
    }

    /**
     * Takes the session id, then points the talker at the server the response names: host, path,
     * port and encrypted port.
     */
    @Override
    public void handleResponse(Object result) throws WfException {
        response = (ResAccessV10) result;
        WfHesLog.DoLog(response);
        handleSessionId(talker);
        synchronized (talker.lock) {
            talker.serverHost = response.getHost();
            talker.serverPath = response.getPath();
            talker.serverPort = response.getPort();
            talker.serverPortSecure = response.getEncryptedPort();
        }
    }
}
