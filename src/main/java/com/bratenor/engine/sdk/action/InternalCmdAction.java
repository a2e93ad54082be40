/*
 * Dispatches one internal command from the SDK to the service commands on the SDK_TASKS pool.
 * onRun switches on the command and makes one service call for each handled case. Most commands
 * give the client no answer, while the two offline-cache commands report failures back through the
 * stored callback. A command without a case falls through to a warning log. Some calls use the
 * plain command interface and others need the ServiceCmds cast to reach their methods.
 */
package com.bratenor.engine.sdk.action;

import android.os.RemoteException;

import cache.bravero.WfBraveRoException;

import com.bratenor.engine.ServiceCmds;
import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkService;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.sdk.common.IZennoViaCallback;
import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiInternalCmds;
import com.bratenor.sdk.common.WeFiRequests;
import com.bratenor.sdk.common.WeFiStayConnectedEvent;
import com.bratenor.sdk.common.WeFiVoipCallEvent;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;

public class InternalCmdAction extends WeFiRunnable
{
	// fields
	private WeFiInternalCmds m_cmd;
	/**
	 * Used only by the two offline-cache cases; no other command touches it, so it is only
	 * dereferenced when one of those operations fails.
	 */
	private IZennoViaCallback m_callback;

	// c'tor
	public InternalCmdAction(WeFiInternalCmds cmd, IZennoViaCallback callback)
	{
		super(PoolExecutor.SDK_TASKS, "internalCmd");
		m_cmd = cmd;
		m_callback = callback;
	}

	@Override
	public void onRun() throws RemoteException
	{
		SdkService.LOG.i("sending internal cmd: ", m_cmd);
		// Each handled case returns directly, so reaching the code after the switch means the
		// command had no matching case.
		switch (m_cmd)
		{
		case DO_INTERNET_TEST:
			SingleServiceContext.getInstance().cmds().doInternetTest();
			return;

		case FORCE_WISPR_LOGIN:
			SingleServiceContext.getInstance().cmds().ForceWisprLogin();
			return;

		case SAVE_APS_TO_OFFLINE_CACHE:
			// On success the return skips the GENERAL_ERROR report below; any exception ends in
			// exactly one onRequestError call.
			try
			{
				((ServiceCmds) SingleServiceContext.getInstance().cmds()).saveAPstoOfflineCache();
				return;
			}
			catch (WfBraveRoException wfException)
			{
				// Only FWR_USER_CACHE_ERROR gets its own result code; any other reason breaks out
				// of the switch and is reported as GENERAL_ERROR.
				switch (wfException.getReason())
				{

				case FWR_USER_CACHE_ERROR:
					m_callback.onRequestError(WeFiRequests.SAVE_APS_TO_OFFLINE_CACHE, ZennoViaResults.USER_CACHE_OFFLINE_ERROR);
					return;

				default:
					break;
				}

			}
			catch (Exception e)
			{
			}
			// Reached after a WfBraveRoException with another reason, or after any other
			// Exception, which the empty catch above swallows.
			m_callback.onRequestError(WeFiRequests.SAVE_APS_TO_OFFLINE_CACHE, ZennoViaResults.GENERAL_ERROR);
			return;

		case CLEAN_OFFLINE_CACHE:
			// Same error mapping as the save case, reported under CLEAN_OFFLINE_CACHE.
			try
			{
				((ServiceCmds) SingleServiceContext.getInstance().cmds()).cleanOfflineCache();
				return;
			}
			catch (WfBraveRoException wfException)
			{
				switch (wfException.getReason())
				{

				case FWR_USER_CACHE_ERROR:
					m_callback.onRequestError(WeFiRequests.CLEAN_OFFLINE_CACHE, ZennoViaResults.USER_CACHE_OFFLINE_ERROR);
					return;

				default:
					break;
				}

			}
			catch (Exception e)
			{
			}
			m_callback.onRequestError(WeFiRequests.CLEAN_OFFLINE_CACHE, ZennoViaResults.GENERAL_ERROR);
			return;

		// Unlike the other cases, this one reaches the commands through SingleWeFiApp rather than
		// SingleServiceContext before the ServiceCmds cast.
		case GET_PROFILE_LIST:
			((ServiceCmds) SingleWeFiApp.getInstance().cmds()).getProfilesList();
			return;

		case REQUEST_LOCATION:
			SingleServiceContext.getInstance().cmds().requestLocation();
			return;

		case REQUEST_REALM_LIST:
			SingleServiceContext.getInstance().cmds().requestRealmsList();
			return;

		case CLEAR_REPORTED_AP_LIST:
			((ServiceCmds) SingleServiceContext.getInstance().cmds()).clearReportedApList();
			return;

		case NOTIFY_NOTIF_CLEARED:
			SingleServiceContext.getInstance().cmds().notifyNotificationCleared();
			return;

		case NOTIFY_SPOC_DISPLAYED:
			SingleServiceContext.getInstance().cmds().notifySpocDisplayed();
			return;

		case DISCONNECT:
			SingleServiceContext.getInstance().cmds().disconnect();
			return;

		case GET_PREFERENCE_LIST:
			SingleServiceContext.getInstance().cmds().getPreferncesList();
			return;

		case SET_DEFAULT_NOTIF_SETTINGS:
			SingleServiceContext.getInstance().cmds().setDefaultNotifSettings();
			return;

		case FORCE_BANDWIDTH_TEST:
			SingleServiceContext.getInstance().cmds().ForceBandwidthTest();
			return;
		
		case STOP_FOREGROUND_SERVICE:
			SingleServiceContext.getInstance().cmds().stopForegroundService();
			return;
			
		// UXT Log commands
		case UPLOAD_ALL_UXT_FILES:
			((ServiceCmds) SingleServiceContext.getInstance().cmds()).uploadAllUxtFiles();
			return;

		case LAUNCH_UXT_FILE_CREATION:
			((ServiceCmds) SingleServiceContext.getInstance().cmds()).launchUxtFileCreation();
			return;

		case SEND_DEBUG_INFO:
			((ServiceCmds) SingleServiceContext.getInstance().cmds()).sendDebugInfo();
			return;

		// The VOIP and stay-connected cases share one notify method for each kind and differ only
		// in the start or end event they pass.
		case VOIP_CALL_START:
			((ServiceCmds) SingleServiceContext.getInstance().cmds()).notifyVoipCallEvent(WeFiVoipCallEvent.VOIP_START);
			return;

		case VOIP_CALL_END:
			((ServiceCmds) SingleServiceContext.getInstance().cmds()).notifyVoipCallEvent(WeFiVoipCallEvent.VOIP_END);
			return;

		case STAY_CONNECTED_START:
			((ServiceCmds) SingleServiceContext.getInstance().cmds()).notifyStayConnectedEvent(WeFiStayConnectedEvent.SCE_START);
			return;

		case STAY_CONNECTED_END:
			((ServiceCmds) SingleServiceContext.getInstance().cmds()).notifyStayConnectedEvent(WeFiStayConnectedEvent.SCE_END);
			return;

		// Each of the four speed-test commands maps to its own ServiceCmds method.
		case GET_SPEED_TEST:
			((ServiceCmds) SingleServiceContext.getInstance().cmds()).doSpeedTest();
			return;

		case GET_SPEED_TEST_UPLOAD:
			((ServiceCmds) SingleServiceContext.getInstance().cmds()).doSpeedTestUpload();
			return;

		case GET_SPEED_TEST_DOWNLOAD:
			((ServiceCmds) SingleServiceContext.getInstance().cmds()).doSpeedTestDownload();
			return;
			
		case GET_SPEED_TEST_PING:
			((ServiceCmds) SingleServiceContext.getInstance().cmds()).doSpeedTestPing();
			return;
			
		default:
			break;
		}
		// The unmatched command is logged at warning level rather than thrown, so an unknown value
		// leaves no other trace.
		LOG.w("internalCmd.onRun: cant find cmd,value: ", m_cmd);
	}
}
