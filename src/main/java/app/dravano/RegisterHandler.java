package app.dravano;

import android.content.Context;
import android.os.Build;

import com.bratenor.behave.BehaviorMgrItf;
import com.bratenor.core.CoreFactory;
import com.bratenor.core.impl.WfVolatileParams;
import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.engine.logic.crossplatform.impl.DeviceAndOsProviderImpl;
import com.bratenor.hessian.WfHesLog;
import com.bratenor.hessian.WfPacketFieldHash;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.types.pkg.WfPackageItf;
import com.bratenor.types.pkg.WfPackageSupplierItf;
import com.bratenor.types.WfVersion;
import com.bratenor.util.lang.xcpt.WfException;

import dravano.ConnectionStateHandler;
import srvr.DravaNo;
import srvr.TDravaNoProgress;
import wefi.cl.AppInfo;
import wefi.cl.ReqRegisterV10;
import wefi.cl.ResRegisterV10;
import wifi.reporting.ConnectController;

/**
 * The REGISTER request, sent while the device has no cnc: it describes the device and the app, and
 * the response's cnc and server id are kept in the volatile params.
 */
public final class RegisterHandler extends ConnectionStateHandler {
    public ReqRegisterV10 request;
    public ResRegisterV10 response;
    public ConnectController connectionInfo;
    public WfPackageSupplierItf packageSupplier;
    public DravaNo talker;
    public BehaviorMgrItf behaviorMgr;

    public RegisterHandler(int kind) {
        super(kind);
    }

    /** The app part of a request, from the package's name, domain, tag and versions. */
    public static AppInfo buildAppInfo(WfPackageItf pkg) {
        final AppInfo app = new AppInfo();
        app.setPkg(pkg.Name());
        app.setDomain(pkg.Domain());
        app.setTag(pkg.InstallationTag());
        app.setAppVer(version(pkg.ApplicationVersion()));
        app.setCpVer(version(pkg.CrossPlatformVersion()));
        app.setWefiVer(version(pkg.WeFiEngineVersion()));
        return app;
    }

    private static long version(WfVersion ver) {
        return ver == null ? 0L : ver.GetVersion();
    }

    @Override
    public void initialize(Context context) {
        request = new ReqRegisterV10();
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
        return TDravaNoProgress.STP_SEND_REGISTER;
    }

    @Override
    public void sendRequest() throws WfException {
        final ConnectData data = ConnectData.create(connectionInfo);
        connectionInfo.GetConnectData(data);
        collectConnectionFlags(data);
        if (null == data.osInfo)
            throw new WfException("Register: Os info was not set, or not supported for this platform");
        request.setCnc(CoreFactory.GetCnc());
        request.setOsInfo(data.osInfo);
        request.setFlags(data.setupFlags);
        request.setApps(new AppInfo[] { buildAppInfo(packageSupplier.GetCurrentPackage()) });
        // The device's own ids: the uuid that the device provider made once and the engine keeps
        // (the profile fetch's authorisation sends it too), and the platform's persistent id, hashed.
        String uuid = EnginePrefs.getInstance().getUuid();
        if (uuid == null) {
            uuid = new DeviceAndOsProviderImpl().GetUuid();
            EnginePrefs.getInstance().setUuid(uuid);
        }
        request.setUuid(uuid);
        request.setUuidHashInt(uuid.hashCode());
        request.setPersistentDeviceId(WfPacketFieldHash.persistentDeviceIdHash(OsObjects.factory().persistentDeviceId()));
        request.setUniqueIdHashInt(behaviorMgr.GetUeidHash());
        request.setManuf(Build.MANUFACTURER);
        request.setModel(Build.MODEL);
        WfHesLog.DoLog(request);
    }

    /**
     * A non-zero status fails the request. Otherwise the server's cnc and server id replace the
     * stored ones, with the uuid the request sent; the register keys stay.
     */
    @Override
    public void handleResponse(Object result) throws WfException {
        response = (ResRegisterV10) result;
        WfHesLog.DoLog(response);
        handleSessionId(talker);
        if (response.getStatus() != 0) {
            throw new WfException("Register return error status: " + response.getDescription());
        }
        final WfVolatileParams params = WfVolatileParams.GetInstance();
        params.SetRegisterResults(response.getCnc(), request.getUuid(), params.GetServerRegisterKey(),
                params.GetServerMobileRegisterKey(), response.getServerId());
    }
}
