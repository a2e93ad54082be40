/*
 * Gives the app one static facade over a single shared ZennoViaClient. init branches on the
 * process. In the app's own process it builds calling-app info from the package's label, name and
 * version, then initializes the shared client with a default observer. In a process whose name
 * contains :wefiService it only registers the init listener. getOperationalMode blocks on
 * sSyncToken until the observer stores the reply and notifies, or until 3000 ms pass. The other
 * setters forward to the client and print any failure instead of throwing it.
 */
package com.bratenor.sdk.client;

import listeners.ConnectionCloseListener;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.bratenor.engine.EngineEventsLstnr;
import com.bratenor.engine.logic.IServiceInitListener;
import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.profiles.ProfileFetchJob;
import com.bratenor.sdk.common.SpeedTestData;
import com.bratenor.sdk.common.ZennoViaCacheDownloadResult;
import com.bratenor.sdk.common.ZennoViaCallingAppInfo;
import com.bratenor.sdk.common.ZennoViaInternetStatus;
import com.bratenor.sdk.common.ZennoViaNetworkInfo;
import com.bratenor.sdk.common.ZennoViaOperationModeResponse;
import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.ZennoViaSearchResponse;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiOpnRealmInfo;
import com.bratenor.sdk.common.WeFiRequests;
import com.bratenor.types.WfVersion;

import java.util.List;

/**
 * <h1> WeFi Client </h1>
 * <p>
 * Static entry point that initializes and drives the shared <code>ZennoViaClient</code>.
 * </p>
 */

public class WeFiClient {

	/**
	 * Created once when the class loads and returned by both getters, so every caller shares one
	 * client.
	 */
	private static final ZennoViaClient sClient = new ZennoViaClient();
	/**
	 * Monitor shared by getOperationalMode, which waits on it, and the observer's reply handler,
	 * which notifies it.
	 */
	private static final Object sSyncToken = new Object();
	/**
	 * Only setOperationalMode writes this, so it stays null until a first reply and otherwise
	 * keeps the latest reply.
	 */
	private static ZennoViaOperationModeResponse sOpMode = null;

	public static void init(Context context){
		// The listener given here is only used when running in the service process.
		init(context, getIZennoViaClientObserver(), new ConnectionCloseListener(20));
	}

	public static void init(Context context, IServiceInitListener listener) {
		init(context, getIZennoViaClientObserver(), listener);
	}

	private static void init(Context context,
							 IZennoViaClientObserver clientObserver, IServiceInitListener listener){


		String clientName = getApplicationName(context);
		String packageName = context.getPackageName();
		String version = getAppVersion(context, packageName);
		boolean wefiProcess = isWefiProcess(context.getApplicationContext());
		if(!wefiProcess) {
			ZennoViaCallingAppInfo appInfo = new ZennoViaCallingAppInfo(clientName, WfVersion.Create(version).GetVersion(), packageName);
			// Any exception from the client's init is printed and swallowed, so callers of init
			// see no failure.
			try {
				String customerToken = "YOUR_CUSTOMER_TOKEN";

				sClient.init(context.getApplicationContext(),
						customerToken,
						clientObserver,appInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

			else {
			SingleServiceContext.setServiceInitListener(listener);
		}
	}

	public static void initWithEngineListener(Context context, EngineEventsLstnr lstnr) {
	}

	private static boolean isWefiProcess(Context context) {
		// Finds this process by pid among the running app processes and checks its name. Any name
		// containing :wefiService matches; the default process, named after the package alone,
		// does not.
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo info : procInfos) {
			if (pid == info.pid && info.processName.contains(":wefiService")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Ask for permission editing if not granted.
	 * @deprecated This method does nothing.
	 */
	@Deprecated
	public static void askForPermissionsIfNotGranted(Activity activity, boolean showRationale,
													 boolean openPolicy, boolean openAccountSettings, boolean DebugPass)
	{
	}

	public static void showProfileFetchToast(Activity activity) {
		Toast.makeText(activity, "Profile Fetch Started", Toast.LENGTH_SHORT).show();
	}

	public static Object getSyncToken(){
		return sSyncToken;
	}

	public static void setOperationalMode(ZennoViaOperationModeResponse opMode) {
		sOpMode = opMode;
	}

	public static void forceProfileFetch(final Activity activity) {
		ProfileFetchJob.Companion.scheduleJob(activity);
		// Posting through runOnUiThread lets this be called from any thread, since showing a Toast
		// needs a Looper thread.
		activity.runOnUiThread(() -> showProfileFetchToast(activity));
	}

	private static String getAppVersion(Context context, String packageName){
		String versionName;

		try {
			versionName = context.getPackageManager()
					.getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// A package that cannot be found yields a null version, which init passes on to
			// WfVersion.Create.
			versionName = null;
		}
		return  versionName;
	}

	/**
	 * Resolves the display name in three steps. It tries the PackageManager label first. Next it
	 * tries the label resource, or the non-localized label when labelRes is 0. Last it falls back
	 * to an empty string. A failing step is printed and skipped; for example, labelRes 0 with a
	 * null nonLocalizedLabel throws inside the try and ends in "".
	 */
	private static String getApplicationName(Context context) {
		ApplicationInfo applicationInfo = context.getApplicationInfo();
		String name = null;
		try {
			name = context.getPackageManager().getApplicationLabel(applicationInfo).toString();
		} catch (Throwable ignored) {
			ignored.printStackTrace();
		}
		if (name != null)
			return name;

		int mStringResId = applicationInfo.labelRes;

		try {
			if (mStringResId == 0) {
				name = applicationInfo.nonLocalizedLabel.toString();
			} else {
				name = context.getString(mStringResId);
			}
		} catch (Throwable e) {
			e.printStackTrace();

		}
		if (name != null)
			return name;
		return "";
	}

	/**
	 * Every callback of the default observer is empty except onGetOperationModeResponse, which
	 * hands the reply to a waiting getOperationalMode.
	 */
	private static IZennoViaClientObserver getIZennoViaClientObserver() {
		return new IZennoViaClientObserver() {
			@Override
			public void OnRequestError(WeFiRequests requestType, ZennoViaResults res) { }

			@Override
			public void onZennoViaSearchResponse(List<ZennoViaSearchResponse> searchList, boolean searchCacheUpdated) { }

			@Override
			public void onInternetTestResults(ZennoViaInternetStatus status) {
			}

			@Override
			public void onZennoViaCountResponse(int count, boolean countCacheUpdated) {}

			@Override
			public void onPrioritizeNetworksResponse(
					List<ZennoViaNetworkInfo> PrioritizeNetworkList) {}

			@Override
			public void onApproveAnyOpenNetworkChanged(boolean approveAnyOpenNetwork) {}

			@Override
			public void onAutomaticWiFiOnSuspendMinutesChanged(int newSuspensionTime) {}

			@Override
			public void onInitReply(ZennoViaResults initResult, WeFiBasicState wifiState, String hamBaseId) {}
			@Override
			public void onGetOperationModeResponse(ZennoViaOperationModeResponse opMode) {
			    // Storing and notifying happen under the monitor that getOperationalMode waits on;
			    // calling notify without holding sSyncToken would throw
			    // IllegalMonitorStateException.
			    synchronized (WeFiClient.getSyncToken()){
					setOperationalMode(opMode);
					WeFiClient.getSyncToken().notify();
				}
			}

			@Override
			public void onServiceDisconnected() {}

			@Override
			public void OnRealmListUpdate(List<WeFiOpnRealmInfo> realmList) {}

			@Override
			public void onCacheUpdateComplete(ZennoViaCacheDownloadResult result) {}

			@Override
			public void onAutomaticWiFiOnOffChanged(boolean automaticWiFiOnOff) {}

			@Override
			public void onSpeedTestResults(SpeedTestData data) {}
			@Override
			public void onSpeedTestPingResult(SpeedTestData data) {}
			@Override
			public void onSpeedTestDownloadResult(SpeedTestData data) {}
			@Override
			public void onSpeedTestUploadResult(SpeedTestData data) {}
			@Override
			public void onUnregister() {}
		};
	}

	/**
	 * Requests the mode asynchronously, then waits up to 3000 ms for the observer's notify.
	 * Errors, including an interrupted wait, are printed. The result is whatever sOpMode holds
	 * afterwards: the new reply, an earlier one, or null if none ever arrived.
	 */
	public static ZennoViaOperationModeResponse getOperationalMode() {
		try {
			sClient.getOperationMode();
			synchronized (sSyncToken){
				sSyncToken.wait(3000);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return sOpMode;
	}

	/**
	 * Get the ZennoViaClient instance used by the WeFi SDK
	 *
	 * @return the <code>ZennoViaClient</code> instance used in the WeFi SDK
	 */

	public static ZennoViaClient getZennoViaClient() {
		return sClient;
	}

	/**
	 * Returns the same instance as getZennoViaClient.
	 */
	public static ZennoViaClient getsClient() {
		return sClient;
	}

	/**
	 * reportTag is used to report a desired Tag
	 *
	 * @param encapTag is the Tag to report
	 */
	public static void reportTag(String encapTag) {
		// Like the forwarding setters below, this prints any exception from the client without
		// rethrowing it, so the caller cannot tell whether the tag was sent.
		try {
			sClient.setTag(encapTag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * setSecret sets the encryption secret
	 *
	 * @param secret is the encryption secret
	 */
	public static void setSecret(String secret) {
		try {
			sClient.setEncryptSecret(secret);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *
	 * @param subscriberType is the subscriber type to set
	 */
	public static void setSubscriberType(String subscriberType) {
		try {
			sClient.setSubscriberType(subscriberType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * subscribeToSuggestedNetworks is used to subscribe to suggested networks
	 */
	public static void subscribeToSuggestedNetworks() {
		try {
			sClient.subscribeToSuggestedNetworks();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *
	 * @param userData is the user data to set
	 */
	public static void setUserData(String userData) {
		try {
			sClient.setUserData(userData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
