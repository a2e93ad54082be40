/*
 * Coordinates engine instances installed in several apps. Each instance broadcasts its app info
 * under the "initServiceCheck" action, and this receiver uses that info to decide which instance
 * holds the connection-manager, measurer and UXT roles. onReceive drops broadcasts from its own
 * package, except to re-enable behaviour when it is the only known app, and drops those whose
 * product filter excludes this product. recalcState then records the sender, runs the three
 * decisions, which write role flags into EnginePrefs, and rebroadcasts this app's info when it
 * keeps a role or the sender is on its first run.
 */
package com.bratenor.engine.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.infra.prefs.WeFiPrefsDefaults;
import com.bratenor.sdk.common.ProvisionClientMode;
import com.bratenor.sdk.common.WeFiEngineAppInfo;
import com.bratenor.sdk.common.WeFiPackageInfoUtil;
import com.bratenor.util.infra.log.FlowLogger;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.util.Map;

public class InitServiceReceiver extends BroadcastReceiver {

	private static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.MULTIPLE_INSTANCES);
	/**
	 * One shared instance, so every registerReceiver call registers the same object.
	 */
	private static InitServiceReceiver sInst = new InitServiceReceiver();

	private void recalcState(Context context, WeFiEngineAppInfo intentAppInf, WeFiEngineAppInfo currentAppInfo, boolean intentAppFirstRun) {
		boolean shouldSendIntentAgainMeasurer;
		boolean shouldSendIntentAgainUxt;
		boolean shouldSendIntentAgainConnMan;
		StringBuilder reason = new StringBuilder();
		// The sender is added to the known list before the decisions, so the measurer and UXT
		// checks below already see it.
		SingleServiceContext.getInstance().addAppInfo(intentAppInf);
		int compare = WeFiPackageInfoUtil.compareEngineVersions(intentAppInf.getServiceVersion(), currentAppInfo.getServiceVersion());
		
		LOG.d("InitServiceReceiver:onReceive - intentAppinf = ", intentAppInf);
		LOG.d("InitServiceReceiver:onReceive - currAppInf = ", currentAppInfo);
		LOG.d("InitServiceReceiver:onReceive - compare=", compare);

		// The three decisions run one after another, since each may write its own flag; each is
		// given freshly read info for this app rather than currentAppInfo.
		shouldSendIntentAgainUxt = decideUxt(reason, compare, MultipleInstancesHelper.getCurrentEngineAppInfo(context), intentAppInf);
		shouldSendIntentAgainConnMan = decideConnMan(reason, MultipleInstancesHelper.getCurrentEngineAppInfo(context),intentAppInf);
		shouldSendIntentAgainMeasurer = decideMeasurer(reason, compare, context, MultipleInstancesHelper.getCurrentEngineAppInfo(context), intentAppInf);
		if (intentAppFirstRun)
			reason.append("intent app first run");

		LOG.d("intentAppFirstRun:",intentAppFirstRun, ",shouldSendIntentAgainUxt:",shouldSendIntentAgainUxt, ",shouldSendIntentAgainConnMan:",shouldSendIntentAgainConnMan, 
			",shouldSendIntentAgainMeasurer:", shouldSendIntentAgainMeasurer, ",Reason:", reason );

		// The updated list is saved whether or not a rebroadcast follows.
		SingleServiceContext.getInstance().saveAppInfLst();
		
		// The rebroadcast carries the collected reasons and the sender's package name.
		if (shouldSendIntentAgainUxt || shouldSendIntentAgainConnMan || shouldSendIntentAgainMeasurer || intentAppFirstRun) {
			MultipleInstancesHelper.sendInitServiceIntent(context, reason.toString(), intentAppInf.getPackageName());
		}
	}

	/**
	 * Acts only when both apps are connection managers, and otherwise returns false with nothing
	 * changed. A lower build priority number on the sender keeps the role here: sender 2 against
	 * ours 3 gives 2 < 3, so this app stays connection manager and asks for a rebroadcast. With
	 * equal priorities the earlier install date here wins, and any other case switches this app to
	 * monitor mode.
	 */
	private boolean decideConnMan(StringBuilder reason, WeFiEngineAppInfo weFiEngineAppInfo, WeFiEngineAppInfo intentAppInf) {
		boolean setClientModeInCM = false;
		/** Check CM/Monitor Mode            **/ 
		if(weFiEngineAppInfo.isConnectionManager() && intentAppInf.isConnectionManager()) {
			LOG.d("check CM");
			int currentAppBuildPriority = weFiEngineAppInfo.getBuildPriority();
			int intentAppFPriority = intentAppInf.getBuildPriority();			
			
			boolean chkCMMode = ( (intentAppFPriority < currentAppBuildPriority) || (intentAppFPriority == currentAppBuildPriority && weFiEngineAppInfo.getInstallDate() < intentAppInf.getInstallDate()) );
			if (chkCMMode)
			{
				reason.append("CM mode change, ");

			}
			if (chkCMMode) {//send intent again so other apps can see it
				SingleServiceContext.getInstance().setNextClientModeInCM();
				EnginePrefs.getInstance().setConnectionManager(true);
				LOG.d("check CM - need to send intent again with my current version");
				setClientModeInCM = true;
			} else {
				//change to monitor mode
				LOG.d("check CM - change CM to false and mode to monitor for engine version ", weFiEngineAppInfo.getServiceVersion(), " package=", weFiEngineAppInfo.getPackageName());
				SingleServiceContext.getInstance().setMonitorMode(ProvisionClientMode.MONITOR_MODE);
				EnginePrefs.getInstance().setConnectionManager(false);
			}
		}
		return setClientModeInCM;
	}


	private boolean decideMeasurer(StringBuilder reason, int compare, Context context, WeFiEngineAppInfo myself, WeFiEngineAppInfo intentAppInf) {
		boolean setMeasurer = false;
		
		//check if measurer instance
		boolean othersExist = SingleServiceContext.getInstance().checkAppInfoListForMeasurer(myself.getServerId());
		// With no other measurer known for our server id, this app takes the role and records it.
		if(!othersExist)
		{
			setMeasurer = true;
			EnginePrefs.getInstance().setMeasurer(setMeasurer);
			LOG.d("check Measurer - need to send intent again with my current version");
			reason.append("Measurer change - no other measurer instance ,");

		}
		else if(intentAppInf.isMeasurer() && myself.isMeasurer() && myself.compServerID(intentAppInf.getServerId()))
		{
			// When both apps are measurers on the same server, a connection-manager app keeps the
			// role, but the keep branches return true without writing the measurer flag.
			if(myself.isConnectionManager())
			{
				setMeasurer = true;
				LOG.d("check Measurer - current application is connection manager need to send intent again with my current version");
				reason.append("measurer change - app is CM,");

			}
			else if( (intentAppInf.isConnectionManager() && !myself.isConnectionManager()) ||
				 (compare == 1) || (compare == 0 && intentAppInf.getInstallDate()<myself.getInstallDate()))
			{
				//disable measurement
				LOG.d("check Measurer - disable measurement for engine version ", myself.getServiceVersion(), " package=", myself.getPackageName());
				// This app yields when the sender is a connection manager, when compare is 1, or
				// when versions tie and the sender was installed earlier.
				setMeasurer = false;
				EnginePrefs.getInstance().setMeasurer(setMeasurer);
			}
			else
			{
				setMeasurer = true;
				LOG.d("check Measurer - need to send intent again with my current version");
				reason.append("measurer change,");

			}
		}
		return setMeasurer;
	}

	private boolean decideUxt(StringBuilder reason, int compare, WeFiEngineAppInfo weFiEngineAppInfo, WeFiEngineAppInfo intentAppInf) {
		boolean setUxt = false;
		
		/**Check UXT                      **/
			//check if original uxt instance
			
		boolean othersExist = SingleServiceContext.getInstance().checkAppInfoListForUxt();
		// Taking UXT when no other instance has it also requires the server-side UXT flag.
		boolean wfuxtEnabled = EnginePrefs.getInstance().getServerUxtEnabled();
		
		if(!othersExist && wfuxtEnabled)
		{
			setUxt = true;
			EnginePrefs.getInstance().setWfUxtEnabledLocally(true);
			LOG.d("check UXT - need to send intent again with my current version");
			reason.append("uxt change - no other uxt instance ,");

		}
		else if(intentAppInf.isUxtEnable() && weFiEngineAppInfo.isUxtEnable())
		{
			// For example, compare 0 with the sender installed at 100 and this app at 200 gives
			// 100 < 200, so UXT is switched off here; compare 1 switches it off regardless of
			// dates. If neither branch matches, the flag is left unchanged and false is returned.
			if( (compare == 1) || (compare == 0 && intentAppInf.getInstallDate()<weFiEngineAppInfo.getInstallDate()))
			{
				//disable UXT for this instance
				LOG.d("check UXT - disable UXT for engine version ", weFiEngineAppInfo.getServiceVersion(), " package=", weFiEngineAppInfo.getPackageName());
				setUxt = false;
				EnginePrefs.getInstance().setWfUxtEnabledLocally(false);
			}
			else
			{
				setUxt = true;
				LOG.d("check UXT - need to send intent again with my current version");
				reason.append("uxt change,");

			}
		}
		return setUxt;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// A broadcast without the app info extra yields null and is ignored.
			WeFiEngineAppInfo intentAppInf = intent.getParcelableExtra("applicationInfo");
			FlowLogger.i(LogSection.MULTIPLE_INSTANCES.stringValue(), ":: got InitServiceReceiver event. AppInf=", intentAppInf);
			if(intentAppInf!=null) {
				
				String src =  context.getApplicationContext().getPackageName();
				// The app singleton is set up before SingleServiceContext is read below.
				SingleWeFiApp.init(context.getApplicationContext(), new SingleServiceContext());
			
								
				// Make sure not the intent from myself
				if (src.equals(intentAppInf.getPackageName()))
				{
					Map<String, WeFiEngineAppInfo> appInfLst = SingleServiceContext.getInstance().getAppInfLst();
					// if the list holds only this app's own info, re-enable the behaviour
					if(appInfLst!=null && appInfLst.size()==1)
					{
						WeFiEngineAppInfo appInfoFromAppList = appInfLst.get(src);
						if(appInfoFromAppList!=null && !EnginePrefs.getInstance().getWfBehaviorEnabledLocally())
						{
							LOG.d("InitServiceReceiver:onReceive - got intent from this application - behaviour was disabled, change it to enabled");
							EnginePrefs.getInstance().setWfBehaviorEnabledLocally(1);
						}
					}
					else
					{
						LOG.d("InitServiceReceiver:onReceive - got intent from this application - ignoring");
					}
					// Broadcasts from this package return here and never reach recalcState.
					return;
				}
				if (isFilterRelevant(intentAppInf.getFilter()))
				{
					SingleWeFiApp.init(context.getApplicationContext(), new SingleServiceContext());
					//set info available to false to get the newest info
					SingleServiceContext.getInstance().setInfoAvailable(false);
					// A missing first-run extra counts as false.
					boolean newPackageFirstRun  = intent.getBooleanExtra("newPackageFirstRun",false);
					recalcState(context, intentAppInf, MultipleInstancesHelper.getCurrentEngineAppInfo(context), newPackageFirstRun);
				}
				else
				{
					LOG.d("InitServiceReceiver:onReceive - filter is not relevant");
				}
			}
		} catch (Throwable t) {
			// Any failure is logged and sent as an error report, so nothing is thrown back to the
			// broadcast dispatcher.
			LOG.e("InitServiceReceiver:onReceive - " + "Intent: " + intent ," got exception:", t.getMessage());
			ErrorReportsMngr.errorReport(t);
        }
	}

	private boolean isFilterRelevant(String intentFilter)
	{
		// A null or empty filter matches every product. Otherwise the filter is split on ';' and
		// each part is compared case-insensitively: filter "Alpha;Beta" with product "beta"
		// matches, and filter "Alpha;Gamma" does not.
		boolean isRelevant = true;
		String productName  = WeFiPrefsDefaults.getInstance().engine_getProductName();
		if(intentFilter!=null && intentFilter.length()>0)
		{
			String filters[] = intentFilter.split(";");
			isRelevant = false;
			for(int i=0;i<filters.length;i++)
			{
				if(filters[i].equalsIgnoreCase(productName))
				{
					isRelevant = true;
					break;
				}
			}
		}
		LOG.d("InitServiceReceiver:isFilterRelevant returns ", isRelevant, ",intentFilter=",intentFilter,",productName=",productName);
		return isRelevant;
	}

	public static void registerReceiver(Context context) {
		try{
			IntentFilter wifi = new IntentFilter("initServiceCheck");
			// A null context skips registration without logging; any registration failure is
			// logged and swallowed.
			if (context != null) {
				context.getApplicationContext().registerReceiver(sInst, wifi, Context.RECEIVER_NOT_EXPORTED);
				FlowLogger.i("Registered  InitServiceReceiver");
			}
		}catch(Throwable t){
			LOG.ex(t);
		}
	}
}
