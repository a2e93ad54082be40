/*
 * Handles a tap on a notification. The activity reads the notification type and the action type
 * from its launch intent, runs the matching action (open a screen, try a connection, or change a
 * setting) and then closes at once. Each helper reads the current network state from the NotifMan
 * singleton when it runs. In the four headless package builds, every tap opens the EULA instead
 * and nothing is tracked. After most actions, a click event carrying the notification type and an
 * AP is sent as statistics, and any Throwable goes to the error reporter.
 */
package com.bratenor.notifications;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bratenor.Util;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.infra.intnt.WeFiIntentExtra;
import com.bratenor.infra.intnt.WeFiIntentsMgr;
import com.bratenor.sdk.common.BatteryOptimizationStatus;
import com.bratenor.sdk.common.NotificationClickedEvent;
import com.bratenor.sdk.common.UgmDialogType;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiNotifActionType;
import com.bratenor.sdk.common.WeFiNotifClickType;
import com.bratenor.sdk.common.WeFiWiFiAvailabilities;
import com.bratenor.util.infra.log.FlowLogger;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

public class NotificationIntentExecuter extends Activity
{
	private final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.NotifMan);
	/**
	 * Read once, when the class loads, from WeFiNotifResFactory, so setNotifRes must already have
	 * run; otherwise this stays null for the life of the process.
	 */
	private static final WeFiNotifResItf NOTIF_RES = WeFiNotifResFactory.getNotifRes();

	/**
	 * Local selector codes for connectToAP. They are not values of WeFiNotifActionType.
	 */
	private static final int CAPTIVE = 4;
	private static final int  ACCEPT_TERMS_OPN = 5;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The click is handled before finish. notificationClickHandle catches every Throwable, so
		// finish is always reached and the activity never stays on screen.
		notificationClickHandle(getIntent());
		finish();
	}

	private WeFiAPInfo getMostAvailableAP()
	{
		// Stays null when NotifMan has no current state, and callers treat that as "no AP".
		WeFiAPInfo ap = null;
		WeFiExtendedState r = NotifMan.getInstance().getCurrentState();
		if (null != r)
		{
			ap = r.getWiFiAvailability().RecommendedAccessPoint() ;
		}
		return ap;
	}

	private WeFiAPInfo getActiveAP()
	{
		WeFiAPInfo r = null;
		WeFiBasicState s =  NotifMan.getInstance().getCurrentState() ;
		if (null != s)
		{
			r = s.getActiveAP();
		}
		else
		{
			// The AP is only used for statistics and some screens, so a missing state is logged
			// and null is returned instead of failing.
			LOG.e("NotificationIntenExecuter.getActiveAP - WeFiActivity.getState() is null");
		}
		return r;
	}


	private void showAccountsActivity()
	{
		WeFiIntentsMgr.startActivityUsingAction("wefi.action.AccountsActivity", null, true, -1, this);
	}

	private void autoWifiOnAndToast()
	{
		// Records ENABLE as the last battery optimisation status requested, then shows the
		// confirmation toast from the resource provider.
		SingleWeFiApp.getInstance().cmds().getSettingChanger().setLastBatteryOptRequestedByApi(BatteryOptimizationStatus.ENABLE);
		LOG.d("Enable wake up Wi-Fi due to notification pressed");

		SingleWeFiApp.toast(SingleWeFiApp.getInstance().App().getString(NOTIF_RES.wakeUpWifiIsEnabledToast()),true);
	}

	private void showHomeScreen()
	{
		WeFiIntentsMgr.startActivityUsingAction("wefi.action.HomeActivity", null, true, NOTIF_RES.failedOpenWeFi(), this);	
	}

	private void showUgm()
	{
		WeFiBasicState state = NotifMan.getInstance().getCurrentState() ;

		// The UGM screen needs both a state and an active AP. Without either, it logs and opens
		// nothing.
		if (state == null || state.getActiveAP() == null)
		{
			LOG.e("NotificationIntentExecuter.showUgm - state is null or active AP is null");
			return;
		}

		// The whole current state goes in as an extra, together with the int value of the
		// notification dialog type.
		WeFiIntentsMgr.startActivityUsingAction(
				"wefi.action.UgmActivity",
				new WeFiIntentExtra[]{new WeFiIntentExtra("wefiextendedstate", state),
				new WeFiIntentExtra("ugmtype", UgmDialogType.UGM_DIALOG_NOTIFICATION.getValue())}, true, -1, this);

	}

	private void showSaveAccountCred(WeFiAPInfo ap)
	{
		// With no AP there are no credentials to attach, so the spots list is shown instead.
		if (ap == null)
		{
			LOG.e("ignoring,showSaveAccountCred.availableAP: ap is null - display spots list");
			WeFiIntentsMgr.showSpotsList(this);
			return;
		}		

		WeFiIntentsMgr.showSaveAccountCred(this, ap);
	}

	private boolean checkIfHeadless()
	{
		Context c = getApplicationContext();
		String appPkg = c.getPackageName();

		// Exact, case-sensitive match against four package names. Any other package, including
		// variants of these, counts as not headless.
		if (appPkg.equals("com.bratenor.qlink") ||
				appPkg.equals("com.bratenor.access.wireless") ||
				appPkg.equals("com.bratenor.tc.headless") ||
				appPkg.equals("com.bratenor.standup"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	private void openEula()
	{
		Intent eulaIntent = new Intent();

		// The target is an explicit component in this app's own package. The home action and the
		// "accept required" extra travel with it.
		eulaIntent.setClassName(getApplicationContext().getPackageName() ,"com.bratenor.ui.base.WeFiEulaActivity");

		eulaIntent.putExtra("acceptRequiredExtraKey", true);
		eulaIntent.setAction("wefi.action.HomeActivity");

		// CLEAR_TASK only has effect together with NEW_TASK. With both set, any existing task is
		// cleared and the EULA becomes the root of a new task.
		eulaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		eulaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		LOG.d("Activating EULA");
		SingleWeFiApp.getInstance().startActivity(eulaIntent,true);
	}

	private void openBrowserToLogin()
	{
		Intent browserIn = new Intent("com.bratenor.ui.base.cptv.WeFiCaptiveBrowserActivity");
		browserIn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		SingleWeFiApp.getInstance().startActivity(browserIn,true);
	}

	/**
	 * Connects to the recommended AP only when the notification's condition still holds; otherwise
	 * it shows the spots list. Example: for CAPTIVE, a most important availability of CAPTIVE, an
	 * AP flagged captive portal and an unencrypted AP lead to a "Connecting to <name>" toast, a
	 * connect call and a record of the name. The same AP when encrypted and without a saved
	 * profile goes to the spots list.
	 */
	private void connectToAP(int notifActionType)
	{
		WeFiAPInfo ap = getMostAvailableAP();
		WeFiExtendedState extState = NotifMan.getInstance().getCurrentState();

		WeFiWiFiAvailabilities mostAvailibilty = null;
		if (extState != null) 
		{
			mostAvailibilty = extState.getWiFiAvailability().MostImportant() ;
		}

		boolean doConnect = true;
		if (null == ap) 
		{
			LOG.e("ignoring,NotificationIntenExecuter.connectToAP: ap is null");
			WeFiIntentsMgr.showSpotsList(this);
			return;
		} 
		else
		{
			// Any code other than CAPTIVE or ACCEPT_TERMS_OPN skips both checks and leaves
			// doConnect true.
			switch (notifActionType) 
			{
			case CAPTIVE:
				if (mostAvailibilty != WeFiWiFiAvailabilities.CAPTIVE || !ap.getIsCaptivePortal()) 
				{
					LOG.e("ignoring,NotificationIntenExecuter.connectToAP: most available ap is",
							mostAvailibilty.toString(),
							"should be - CAPTIVE",
							"isCaptivePortal=",
							Boolean.toString(ap.getIsCaptivePortal()));
					doConnect = false;
				}
				break;
			case ACCEPT_TERMS_OPN:
				if (mostAvailibilty != WeFiWiFiAvailabilities.OPN_ACCEPT_TERMS || !ap.getIsAcceptTermsOpn()) 
				{
					LOG.e("ignoring,NotificationIntenExecuter.connectToAP: most available ap is",
							mostAvailibilty.toString(),
							"should be - OPN_ACCEPT_TERMS",
							"isAcceptTermsOpn=",
							Boolean.toString(ap.getIsAcceptTermsOpn()));
					doConnect = false;
				}
				break;
			}
		}
		// An encrypted AP with no saved profile would need credentials, so it is never
		// auto-connected even when doConnect is true.
		boolean isEncriptedNoProfile = ! ap.isUnencrypted() && !ap.getHasProfile();
		LOG.d("connectToAP,doConnect=",doConnect,",isEncriptedNoProfile=",isEncriptedNoProfile,",ap=",ap);

		if (doConnect && !isEncriptedNoProfile )
		{
			String apName = Util.getDisplayName(ap);			
			String connecting = "Connecting to " + apName;			
			SingleWeFiApp.toast(connecting,true);
			SingleWeFiApp.getInstance().cmds().connect(ap,null,true);
			// Stores the display name shown in the toast, not the AP object.
			NotifMan.setLastConnectedAP(apName);
		}
		else
		{
			WeFiIntentsMgr.showSpotsList(this);
		}
	}

	private void notificationClickHandle(Intent notificationIntent)
	{
		try 
		{

			// A missing extra gives -1, which then fails the enum conversions below.
			int notifInt = notificationIntent.getIntExtra("notifTypeKey", -1);
			int actionInt = notificationIntent.getIntExtra("actionTypeKey", -1);
			LOG.d("notificationClickHandle,notifInt= ",notifInt,",actionInt= ",actionInt);
			WeFiAPInfo ap = null;

			// Checked before the extras are parsed, so headless builds ignore the action type
			// completely.
			if (checkIfHeadless())
			{
				LOG.d("Hdls app - NotificationIntentExecuter opening EULA");
				openEula();
				return;
			}

			// A failed conversion leaves this null. That path only logs: no action runs and no
			// statistic is sent.
			WeFiNotifActionType actionType = null;
			try
			{
				actionType = WeFiNotifActionType.fromIntToEnum(actionInt);
			}
			catch(Exception e)
			{
				LOG.e("error in converting to WeFiNotifActionType from ",Integer.toString(actionInt));
			}
			FlowLogger.i("NotificationIntenExecuter type ", null);

			if (actionType == null)
			{
				LOG.e("NotificationIntenExecuter : actionType is null");
			}
			else
			{
				boolean shouldTrack = false;
				switch (actionType)
				{
				// Auto update taps belong to SoftwareUpdateNotificationIntenExecuter. Here the tap
				// is only logged, but it is still tracked.
				case ACTION_AUTO_UPDATE:
					LOG.e("NotificationIntenExecuter got notifType NCT_SOFTWARE_UPDATE - should be called to SoftwareUpdateNotificationIntenExecuter");
					shouldTrack = true;
					break;
				case ACTION_SPOTS_LIST_ACTIVE_AP:
					ap = getActiveAP();
					WeFiIntentsMgr.showSpotsList(this);
					shouldTrack = true;	
					break;
				case ACTION_SPOTS_LIST_MOST_AVAILABLE_AP:
					ap = getMostAvailableAP();
					WeFiIntentsMgr.showSpotsList(this);
					shouldTrack = true;	
							break;
				case ACTION_CONNECT_ACCEPT_TERMS_OPN:
					ap = getMostAvailableAP();
					connectToAP(ACCEPT_TERMS_OPN); 	
					shouldTrack = true; 
					break;
				case ACTION_CONNECT_CAPTIVE:
					// In this case the AP for statistics is read after the connect attempt, not
					// before it.
					connectToAP(CAPTIVE);
					ap = getMostAvailableAP();
					shouldTrack = true;	
					break;

				// I don't have an useful AP here, so I registrered it with null. 
				case ACTION_HOME_SCREEN:
					showHomeScreen();
					shouldTrack = true;	
					break;
					case ACTION_BROWSER_LOGIN:
						ap = getActiveAP();
						openBrowserToLogin();
						shouldTrack = true;	
						break;
						// The only known action that sends no statistic.
						case ACTION_NO_ACTION:
							break;
							case ACTION_SAVE_ACCOUNT_CRED_AVAILABLE:
								shouldTrack = true;	
								ap = getMostAvailableAP();
								showSaveAccountCred(ap);
								break;
								case ACTION_SAVE_ACCOUNT_CRED_CONNECTED:
									shouldTrack = true;	
									ap = getActiveAP();
									showSaveAccountCred(ap);
									break;
									case ACTION_ENABLE_AUTO_WIFI_ON_ACTIVE_AP:
										ap = getActiveAP();
										autoWifiOnAndToast();
										shouldTrack = true;
										break;
										case ACTION_ENABLE_AUTO_WIFI_ON_MOST_AVAILABLE_AP:
											ap = getMostAvailableAP();
											autoWifiOnAndToast();
											shouldTrack = true;	
											break;
											case ACTION_UGM:
												ap = getActiveAP();
												showUgm();	
												shouldTrack = true;	
												break;
												case ACTION_ACCOUNTS_ACTIVITY:
													ap = getMostAvailableAP();
													showAccountsActivity();	
													shouldTrack = true;	
													break;
													// An action type that is not listed falls back to
													// the home screen and is tracked like a normal tap.
													default:
														LOG.e("NotificationIntenExecuter actionType unknown, notifInt is",Integer.toString(notifInt), ",actionType=",actionType);
														showHomeScreen();
														shouldTrack = true;
														break;
				}

				// send statistics 
				if (shouldTrack)
				{
					// Not inside the inner try, so an exception thrown here reaches the outer
					// catch and the error reporter.
					WeFiNotifClickType type = WeFiNotifClickType.fromIntToEnum(notifInt);
					NotificationClickedEvent nce = null;

					if (type == null)
					{
						LOG.e("NotificationIntenExecuter : notifType is null");
					}
					else
					{
						// ap may still be null here, for example after the home screen action or
						// when no state exists.
						nce = new NotificationClickedEvent(type,ap);
						SingleWeFiApp.getInstance().cmds().sendStatisticsEvent(nce);
					}
				}		
			}
		}

		catch (Throwable t)
		{
			// Catches Throwable, not just Exception, so errors are reported too and onCreate still
			// calls finish.
			ErrorReportsMngr.errorReport(t);
		}
	}
}
