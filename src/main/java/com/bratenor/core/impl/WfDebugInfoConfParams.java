/*
 * Connects configuration values to a WfDebugInfoMgr and feeds it connection and service-detection
 * events. Create runs Construct, which registers this object as a config listener on three paths,
 * reads initial values with defaults from WifiSettings and builds the manager; later change and
 * create notifications flow through UpdateParam, which splits the key into parent path and last
 * segment to pick the manager setter. Connection-change and detector callbacks update WiFi state
 * and trigger HTTP posts, and SaveNextSchedule writes the next run time back to configuration.
 * SetCurrentConnectionsStatus must be called before any connection-change callback, which reads
 * the status object.
 */
package com.bratenor.core.impl;

import com.bratenor.behave.debug.WfDebugInfoMgr;
import com.bratenor.behave.debug.WfLogFilesProviderItf;
import com.bratenor.behave.debug.WfScheduleSaverItf;
import com.bratenor.core.CoreFactory;
import com.bratenor.core.WfConnectionChangeNotifierItf;
import com.bratenor.core.net.WfHttpUtils;
import com.bratenor.logger.WfLog;
import com.bratenor.net.util.WfCurrentConnectionsStatusItf;
import com.bratenor.types.dtct.TAutoModeCaptiveStatus;
import com.bratenor.types.dtct.TServiceDetectorResult;
import com.bratenor.types.hes.TCaptiveLoginType;
import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.lang.xcpt.WfException;

import dtct.wispr.TWisprProxyValues;

import app.detect.ConnectResult;
import app.detect.ServiceDetectorListener;

import app.config.ConfigChangeListener;
import app.config.WfConfig;
import app.config.WifiSettings;
import app.config.ConfigValue;
import app.config.ConfigValueBase;

/*******************************************************************
 * Handles the changes to the Debug Info parameters (Diagnostics,
 * Schedule intervals...) 
 *******************************************************************/

public class WfDebugInfoConfParams implements ConfigChangeListener,
		WfScheduleSaverItf, WfConnectionChangeNotifierItf,
		ServiceDetectorListener
{
	// --------------------------------------- data --------------------------------------
	private static final String MODULE = "DebugInfo";

	/**
	 * Set once in Construct and used for reads, listener registration and SaveNextSchedule.
	 */
	private WfConfig mConf;

	/**
	 * Created at the end of Construct; every setter and post in UpdateParam and the callbacks goes
	 * to this manager.
	 */
	private WfDebugInfoMgr mDebugInfoMgr;
	
	

	/**
	 * Null until SetCurrentConnectionsStatus runs.
	 */
	private WfCurrentConnectionsStatusItf mConnectionsStatus;

	// ----------------------------------- class code ------------------------------------

	// ------------------------------------------------------------------------------------
	/**
	 *  Description : Constructor 
	 */
	// ------------------------------------------------------------------------------------
	private WfDebugInfoConfParams()
	{
	}

	// ------------------------------------------------------------------------------------
	/**
	 *  Description : Update params changes 
	 */
	// ------------------------------------------------------------------------------------
	private void UpdateParam(String absoluteName, ConfigValueBase value)
	{
		String name = RelativeName(absoluteName);
		// Example: key /wefi/runtime/debug_info_params/sched_interval gives path
		// /wefi/runtime/debug_info_params and name sched_interval.
		String path = Path(absoluteName);

		String debugInfoCfgPath = DebugInfoConfigPath();

		try
		{
			// Paths are compared exactly, so a key nested one level deeper under the debug path
			// matches no branch and is only logged below.
			if (path.equals(debugInfoCfgPath))
			{
				// It's a change for debugInfo parameter
				if (name.equals("enabled"))
				{
					// set Debug Info enablement
					int status = ((ConfigValue) value).getIntValue();
					// The raw int is passed on; unlike save_to_ext_dir, no conversion to boolean
					// happens here.
					mDebugInfoMgr.SetEnabled(status);
				}
				else if (name.equals("sched_interval"))
				{
					// Change the schedule interval
					long interval = ((ConfigValue) value).getLongValue();
					mDebugInfoMgr.SetScheduleInterval(interval);
				}
				else if (name.equals("save_to_ext_dir"))
				{
					// Change the external saving/transmitting status
					final int status = ((ConfigValue) value).getIntValue();
					// Any nonzero value means true; 0 means false.
					mDebugInfoMgr.SaveToExtDir(status!=0);
				}
			}
			else if (path.equals("/wefi/confidential"))
			{
				if (name.equals("cnc"))
				{
					long cnc = ((ConfigValue) value).getLongValue();

					// notify the debug info manager about its new Cnc
					mDebugInfoMgr.SetCnc(cnc);
				}
			}
			else if (path.equals("/wefi/runtime"))
			{
				// A key such as /wefi/runtime/groups resolves to path /wefi/runtime with name
				// groups, which is why this branch checks the parent path.
				if (name.equals("groups"))
				{
					String groups = ((ConfigValue) value).getString();

					// notify the debug info manager about its new groups
					mDebugInfoMgr.SetGroups(groups);
				}
			}

		}
		catch (Throwable t)
		{
			// Any Throwable from a cast, a value conversion or the manager call is logged here,
			// and that setting is not applied.
			WfLog.Err(MODULE, "UpdateParam: Could not get value of " + name
					+ ". Error was: " + t.toString());
		}

		// Requires value to be a ConfigValue. This cast is outside the try block, so a
		// failure here is not caught by the handler above.
		String valStr = ((ConfigValue) value).text;
		WfLog.Debug(MODULE, "UpdateParam: path=" + path + ", name=" + name
				+ ", value=" + valStr);
	}

	// ------------------------------------------------------------------------------------
	/**
	 *  Description : Constructor 
	 */
	// ------------------------------------------------------------------------------------
	private void Construct(String context, WfLogFilesProviderItf logFilesProvider, String logFilesPrefix) throws WfException
	{
		// The config object comes from CoreFactory here, while the defaults below are read through
		// WfConfig.getInstance().
		mConf = (WfConfig) CoreFactory.GetConfig();

		String debugCfgPath = DebugInfoConfigPath();
		String groupCfgPath = GroupsConfigPath();
		// register on change of debug parameters
		try
		{
			// All three registrations share one try block: if one throws, those after it are
			// skipped, only an error is logged, and construction continues.
			mConf.addListener(debugCfgPath, this);
			mConf.addListener("/wefi/confidential", this);
			mConf.addListener(groupCfgPath, this);
		}
		catch (RuntimeException e)
		{
			WfLog.Err(MODULE,
					"Failed to register a WfConfig observer for DebugInfo params: "
							+ e);
		}

		WifiSettings defaultValue = WfConfig.getInstance().settings;
		long defaultSchedInterval = defaultValue.GetDebugInfoInterval();
		int defaultEnabledStatus = defaultValue.GetDebugInfoEnabled();
		boolean defaultSaveToExtDir = defaultValue.GetDebugInfoSaveToExtDir();

		// next_sched is read with 0 as its default argument; these values, plus cnc and groups
		// read inline, go by position into WfDebugInfoMgr.Create below.
		long nextSchedule = mConf.getInt64(0L, debugCfgPath, "next_sched");
		long schedInterval = mConf.getInt64(defaultSchedInterval, debugCfgPath, "sched_interval");

		int enabledStatus = mConf.getInt32(defaultEnabledStatus, debugCfgPath, "enabled");

		// Unlike getInt64 and getInt32, getBoolean takes its default as the last argument.
		boolean saveToExtDir = mConf.getBoolean(debugCfgPath, "save_to_ext_dir", defaultSaveToExtDir);

		// Create the top debug mgr
		mDebugInfoMgr = WfDebugInfoMgr.Create(context, enabledStatus,
				logFilesProvider, this, nextSchedule, mConf.getInt64(0L, "/wefi/confidential", "cnc"), logFilesPrefix,
				schedInterval, saveToExtDir, mConf.getString("/wefi/runtime", "groups", WfStringUtils.NullString()));
		
		WfLog.Debug(MODULE,
				"DebugInfoMgr started with:" + " EnabledStatus="
						+ enabledStatus);
	}

	// ------------------------------------------------------------------------------------
	/**
	 *  Description : Factory 
	 */
	// ------------------------------------------------------------------------------------
	public static WfDebugInfoConfParams Create(String context, WfLogFilesProviderItf logFilesProvider, String logFilesPrefix) throws WfException
	{
		WfDebugInfoConfParams newDebugInfoConfParams = new WfDebugInfoConfParams();
		// If Construct throws WfException, it propagates and no object is returned.
		newDebugInfoConfParams.Construct(context, logFilesProvider, logFilesPrefix);
		return newDebugInfoConfParams;
	}

	public static boolean IsSendingToHttpEnabled()
	{
		// Static: asks the manager's shared instance via GetInstance rather than this object's
		// field, so it needs no WfDebugInfoConfParams reference.
		return WfDebugInfoMgr.GetInstance().IsSendingToHttpEnabled();
	}

	// --------------------------WfConfigObserver Implementation----------------------
	// A change took place in the params the debug info is listening to.
	@Override
	public void WfConfig_OnValueChanged(String key, ConfigValueBase oldValue,
			ConfigValueBase newValue)
	{
		// Applies the new value; the previous value is not used.
		UpdateParam(key, newValue);
	}

	// -------------------------- WfConfigObserver implementation
	@Override
	public void WfConfig_OnValueCreated(String key, ConfigValueBase value)
	{
		UpdateParam(key, value);
	}

	// -------------------------- WfConfigObserver implementation
    @Override
    public void WfConfig_OnValueRemoved(String key, ConfigValueBase value)
    {
        WfLog.Debug(MODULE, "WfConfig_OnValueRemoved ignored");
    }

	// ------------------------------------------------------------------------------------
	/**
	 * Save the next schedule date/time in the configuration 
	 * @param nextSchedule:
	 *            The scheduled time. 
	 */
	// ------------------------------------------------------------------------------------
	@Override
	public void SaveNextSchedule(long nextSchedule)
	{
		String debugInfoCfgPath = DebugInfoConfigPath();

		try
		{
			// A failed write is logged and not rethrown, so the caller cannot tell it failed.
			mConf.setInt64(nextSchedule, debugInfoCfgPath, "next_sched");
		}
		catch (WfException e)
		{
			WfLog.Err(MODULE, "Failed to set nextSchedule(" + nextSchedule
					+ "): " + e.toString());
		}

	}

	/**
	 * Only ServiceDetector_OnResult acts on detector events; this and the other detector callbacks
	 * below do nothing.
	 */
	public void ServiceDetector_OnDetectionStarted()
	{
	}

	public void ServiceDetector_OnCaptiveDetected()
	{
	}

	public void ServiceDetector_MeasuredCaptiveDetails(
			TCaptiveLoginType app, String portalAdd, String redirAdd)
	{
	}

	public void ServiceDetector_OnStartOpnBypass()
	{
	}

	public void ServiceDetector_MeasuredWisprDetails(String mainUrl,
			String accessProcedure, String accessLocation, String loginUrl,
			TWisprProxyValues proxy, String sslCertificate)
	{
	}

	/**
	 * Posts only when HTTP sending is enabled and the result reports internet; the post label is
	 * the same one the credentials handler uses.
	 */
	@Override
	public void ServiceDetector_OnResult(TServiceDetectorResult result,
			boolean hasPortal, String loginUrl, int loginPort, ConnectResult details, long dnsResolutionDuration, TAutoModeCaptiveStatus initState)
	{
		// Send a server report once internet access is confirmed
		if (mDebugInfoMgr.IsSendingToHttpEnabled() && result.hasInternet())
		{
			mDebugInfoMgr
					.IssueHttpPost("ConnectionChange_OnCredentialsChanged");
		}
	}

	public void SetCurrentConnectionsStatus(WfCurrentConnectionsStatusItf WfConnectionsStatus)
	{
		mConnectionsStatus = WfConnectionsStatus;

		// Reads the status right away, so the argument must not be null; the manager learns the
		// current WiFi IP state without waiting for a connection change.
		boolean hasIpAndConnParams = mConnectionsStatus.GetHasWiFiIpConnection();
		mDebugInfoMgr.SetHasWiFiIpConnection(hasIpAndConnParams);
	}

	// -------------------------------------------------------------------------------------------------
	/**
	 *  Handles a change to the connection
	 */
	// -------------------------------------------------------------------------------------------------
	@Override
	public void ConnectionChange_OnConnectionChange()
	{
		// Refreshes the WiFi IP state before posting; unlike the other two post paths, it calls
		// IssueHttpPost without checking IsSendingToHttpEnabled here.
		boolean hasIpAndConnParams = mConnectionsStatus.GetHasWiFiIpConnection();
		mDebugInfoMgr.SetHasWiFiIpConnection(hasIpAndConnParams);

		mDebugInfoMgr
				.IssueHttpPost("ConnectionChange_OnConnectionChange");
	}

	// -------------------------------------------------------------------------------------------------
	/**
	 *  Handles a change to the credentials
	 */
	// -------------------------------------------------------------------------------------------------
	@Override
	public void ConnectionChange_OnCredentialsChanged()
	{
		if (mDebugInfoMgr.IsSendingToHttpEnabled())
			mDebugInfoMgr
					.IssueHttpPost("ConnectionChange_OnCredentialsChanged");
	}

	@Override
	public String BuildUrl(String service, String paramsWithAPI)
	{
		return WfHttpUtils.BuildUrlBySecurity(service, paramsWithAPI);
	}

	// --------------------------Static utilities -----------------------------------

	private static String Path(String name)
	{
		String path = name;
		int lastSlash = name.lastIndexOf('/');

		if (lastSlash >= 0)
		{
			// Examples: a/b/c gives a/b; /x gives an empty string; a name without a slash is
			// returned whole.
			path = name.substring(0, lastSlash);
		}
		return path;
	}

	private static String RelativeName(String name)
	{
		int lastSlash = name.lastIndexOf('/');
		String relativeName = name;

		if (lastSlash >= 0)
		{
			// Examples: a/b/c gives c; a name ending in a slash gives an empty string; a name
			// without a slash is returned whole.
			relativeName = name.substring(lastSlash + 1);
		}
		return relativeName;
	}

	private static String DebugInfoConfigPath()
	{
		return "/wefi/runtime/debug_info_params";
	}

	private static String GroupsConfigPath()
	{
		return "/wefi/runtime/groups";
	}

	
}
