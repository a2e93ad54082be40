package com.bratenor.infra.intnt;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiOpnInfo;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

/**
 * This class is use for any communication operations using Intents. <br>
 * Includes operation for starting and opening UI elements.
 */
public class WeFiIntentsMgr
{
	private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.Gui);
	
	public static final String WEFI_EXTRA_STRING_WEFI_STATE = "wefiextendedstate";
	public static final String WEFI_EXTRA_STRING_UGM_DIALOG_TYPE = "ugmtype";

	public static final String	INTENT_ACTION_UGM_ACTIVITY = "wefi.action.UgmActivity";
	public static final String	INTENT_ACTION_ACCOUNT_ACTIVITY = "wefi.action.AccountsActivity";
	public static final String	INTENT_ACTION_CAPTIVE_BROWSER_ACTIVITY = "wefi.action.CaptiveBrowserActivity";
	public static final String	INTENT_ACTION_HOME_ACTIVITY = "wefi.action.HomeActivity";
	public static final String	INTENT_ACTION_NOTIF_DELETE = "wefi.action.NotificationDeleteIntent";
	public static final String	INTENT_ACTION_NOTIF_EXECUTER = "wefi.action.NotificationIntentExecuter";
	public static final String	INTENT_ACTION_SOFTWARE_UPDATE_NOTIF = "wefi.action.SoftwareUpdateNotificationIntenExecuter";
	
	private static final String	INTENT_ACTION_WIFI_SETTINGS_ACTIVITY = "android.settings.WIFI_SETTINGS";
	
	private static final String	OPN_REALM_ID_EXTRA_NAME = "opnRealmId";
	private static final String	HAS_REALM_EXTRA_NAME = "hasRealm";
	
	/**
	 * Show the accounts activity for the OPN realm of the given access point, in the same task.
	 */
	public static void showSaveAccountCred(Context context, WeFiAPInfo connectedAP)
	{
		String realmId = null;

		// connectedAP must not be null. Without OPN info, realmId stays null, so hasRealm is false
		// and opnRealmId is put as null.
		WeFiOpnInfo opnInfo = connectedAP.getOpnInfo();
		if(opnInfo != null)
			realmId = opnInfo.getRealmId();
		
		LOG.d("SaveCredentialsDialog: showing opn account to ", realmId);

		// OPN Realm info will be displayed in this activity
		startActivityUsingAction(INTENT_ACTION_ACCOUNT_ACTIVITY, 
			new WeFiIntentExtra[] {
				new WeFiIntentExtra(HAS_REALM_EXTRA_NAME, realmId != null),
				new WeFiIntentExtra(OPN_REALM_ID_EXTRA_NAME, realmId),
			}, 
			true, //sameTask
			-1, // error string resource ID (-1 = no error display)
			context);
	}

	/**
	 * Open system Default Spots list.
	 */
	public static void showSpotsList(Context context)
	{
		// Passing -1 means a missing settings activity is only logged, with no toast.
		startActivityUsingAction(INTENT_ACTION_WIFI_SETTINGS_ACTIVITY, 
			null, //no extras
			false,
			-1, 
			context
		);
	}
	
	/**
	 * Start activity from action string which has an intent filter configured in the manifest. 
	 */
	public static void startActivityUsingAction(
			String actionStr, 
			WeFiIntentExtra [] extrasToInclude, 
			boolean applyToSameTask, 
			int errorStringResourceId, 
			Context context)
	{
		try
		{
            final Intent intent = new Intent(actionStr);
            // The flag is set on every launch, whatever applyToSameTask says; that choice is
            // handed to SingleWeFiApp separately.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			if(extrasToInclude != null)
				for(WeFiIntentExtra extra : extrasToInclude)
					extra.setExtra(intent);

		    SingleWeFiApp.getInstance().startActivity(intent, applyToSameTask);
		} 
		catch (ActivityNotFoundException e)
		{
			LOG.e("Failed to open activity: action=", 
				actionStr,
				", ActivityNotFoundException Error: ", 
				e
			); 
	        // -1 means no toast. context is used only for this toast, not for starting the
	        // activity.
	        if(errorStringResourceId != -1)
	        	Toast.makeText(context, errorStringResourceId, Toast.LENGTH_SHORT).show();
		} catch (Throwable e)
		{
			// Any other failure is only logged, so callers never see an exception from this
			// method.
			LOG.e("Failed to open activity: action=", 
				actionStr,
				", Error: ", 
				e
			);
		}
	}
}
