/*
 * Watchdog receiver. Every broadcast enqueues periodic work and runs
 * WeFiWatcherReceiverImpl.onReceive. That method sets up the app context and prefs and reads a set
 * of settings and consent flags. From them it decides whether to start the engine service and
 * re-arm a 30-second alarm aimed back at this receiver, whether to broadcast a EULA reminder, and
 * whether to kill its own process. A pause flag is stored as text in the private file config.txt.
 */
package com.bratenor.engine.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.util.jobs.WeFiPeriodicWatcher;
import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.infra.prefs.WeFiPrefsDefaults;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.log.FlowLogger;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class WeFiWatcherReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, final Intent intent)
    {
        Log.i("WeFiWD", BaseUtilExt.buildStr("WeFiWatcherReceiver - onReceive:", intent));
        // Periodic work is enqueued on every broadcast, before and regardless of the launch
        // decision below.
        WeFiPeriodicWatcher.enqueuePeriodicWork(context);
        WeFiWatcherReceiverImpl.onReceive(context, intent.getAction());
    }

    public static class WeFiWatcherReceiverImpl 
    {
        /**
         * Works only when the watchdog alarm setting is on. It sets a one-shot RTC_WAKEUP alarm 30
         * seconds ahead that fires this receiver again, so each run that reaches this method
         * schedules the next one.
         */
        public synchronized static void SetAlarm(Context context)
        {
            if(SingleServiceContext.settingChanger().getWatchDogAlarmEnabled())
            {
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                
                Intent i = new Intent(context, WeFiWatcherReceiver.class);
                PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_IMMUTABLE);
                am.set(AlarmManager.RTC_WAKEUP, WeFiTimeType.currentTimeMillis() + (30 * 1000), pi); // Millisec  * Second

            }
        }
        
        /**
         * Joins all lines of config.txt and parses them, so "TRUE" gives true and any other text
         * gives false. A missing file is created with the default, which is returned; other read
         * errors also return the default.
         */
        private static boolean getPauseState(Context context, boolean defaultPauseState)
        {
            boolean sRetVal = defaultPauseState;
            
            try 
            {
                InputStream inputStream = context.openFileInput("config.txt");
             
                if ( inputStream != null )
                {
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String receiveString = "";
                    StringBuilder stringBuilder = new StringBuilder();
                     
                    while ( (receiveString = bufferedReader.readLine()) != null ) 
                    {
                        stringBuilder.append(receiveString);
                    }
                     
                    inputStream.close();
                    sRetVal = Boolean.parseBoolean(stringBuilder.toString());
                }
            }
            catch (FileNotFoundException e) 
            {
                Log.e("getPauseState() ", "File not found: " + e.toString());
                
                // write the default if the file does not exist
                setPauseState(defaultPauseState, context);
            }
            catch (IOException e) 
            {
                Log.e("getPauseState() ", "Can not read file: " + e.toString());
            } 
            catch (Exception e) 
            {
                Log.e("getPauseState() ", "Exception: " + e.toString());
            }
            
            return sRetVal;
        }
        
        
        /**
         * Synchronized on the class, so it cannot run at the same time as SetAlarm.
         */
        public synchronized static void onReceive(Context context, String action)
        {
            final String TAG = "WeFiWD";

            try {
                // The app and prefs must be set up before the settings and preference singletons
                // below are read.
                SingleWeFiApp.init(context.getApplicationContext(), new SingleServiceContext(true));
                EnginePrefs.getInstance().loadPrefs(context.getApplicationContext());
                boolean isWatchDogEnabled = SingleServiceContext.settingChanger().getWatchDogEnabled();
                boolean isQuitButtonPressed = EnginePrefs.getInstance().isQuitButtonWasPressed();
                boolean isQuitInProgress = EnginePrefs.getInstance().getQuitInProgress();
                boolean isWeFiRunningAllowed = SingleServiceContext.getInstance().checkWeFiRunAllowed();
                boolean isStayInDormant = EnginePrefs.getInstance().isStayInDormant();
                boolean showEulaReminder = WeFiPrefsDefaults.getInstance().ui_ShowEulaReminder();
                boolean isEulaRequired = WeFiPrefsDefaults.getInstance().ui_getIsEulaRequired();
                boolean isEulaApproved = SingleWeFiApp.isEulaAlreadyApproved(context);
                boolean isEulaCancelled = SingleWeFiApp.isEulaRejected(context);
                boolean isPPCancelled = SingleWeFiApp.isPrivacyPolicyRejected(context);
                boolean pauseState = getPauseState(context, false);
                
                StringBuilder result = new StringBuilder("WWR " + action + ", ");
                result.append("isWatchDogEnabled= " + isWatchDogEnabled + ", ");
                result.append("!isQuitButtonPressed= " + !isQuitButtonPressed + ", ");
                result.append("isQuitInProgress= " + isQuitInProgress + ", ");
                result.append("isStayInDormant= " + isStayInDormant + ", ");
                result.append("isWeFiRunningAllowed= " + isWeFiRunningAllowed + ", ");
                result.append("showEulaReminder= " + showEulaReminder + ", ");
                result.append("isEulaApproved= " + isEulaApproved + ", ");
                result.append("isEulaRequired= " + isEulaRequired + ", ");
                result.append("isEulaCancelled= " + isEulaCancelled + ", ");
                result.append("isPPCancelled= " + isPPCancelled + ", ");
                result.append("!pauseState= " + !pauseState + " ==> ");
                
                Log.i(TAG, "result is " + result);
                
                // Launch requires the watchdog on, no quit press, running allowed, not dormant,
                // not paused, and either no EULA required or an approved one. For example, a
                // required but unapproved EULA blocks launching.
                if( isWatchDogEnabled && !isQuitButtonPressed && isWeFiRunningAllowed 
                        && (!isStayInDormant) 
                        && (!isEulaRequired || (isEulaRequired && isEulaApproved))
                        && (!pauseState))
                {
                    // While a quit is in progress the service is not started, but the alarm is
                    // still re-armed so the check runs again in 30 seconds.
                    if(!isQuitInProgress)
                    {
                        Log.i(TAG, "SingleWeFiApp.startEngineService with false");
                        SingleWeFiApp.startEngineService(false, context, null);
                        result.append("launching");
                    }
                    
                    SetAlarm(context);
                }
                else
                {
                    result.append("not launching");
                }
                
                // The reminder depends only on its own flags, so it can be sent whether or not the
                // engine was launched.
                if(showEulaReminder && !isQuitButtonPressed && !isEulaApproved && isEulaRequired && !isEulaCancelled && !isPPCancelled)             
                {
                    // broadcast a EULA reminder
                    final Intent eulaRemindIntent = new Intent("eulaReminderAction");
                    SingleServiceContext.getInstance().App().getApplicationContext().sendBroadcast(eulaRemindIntent);
                    result.append(", eula reminder");
                }
                
                // A quit press with no quit in progress ends the process here, after the result
                // line is logged with ", pk".
                if(isQuitButtonPressed && !isQuitInProgress) 
                {
                    FlowLogger.i(new Object[] { result.append(", pk") });
                    
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                else
                {
                    FlowLogger.i(new Object[] { result });
                }
                
             }
            catch (Throwable e) {
                // Any Throwable is reported and not rethrown, so the receiver always returns
                // normally.
                ErrorReportsMngr.errorReport(e);
            }
        }
        
        /**
         * Overwrites config.txt in private mode with "true" or "false"; on failure it only logs
         * the error.
         */
        private static void setPauseState(boolean enabled, Context context)
        {
            Log.e("setPauseState() ", "<<< " + enabled);
            
            String strValue = Boolean.toString(enabled);
            
            try 
            {
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("config.txt", Context.MODE_PRIVATE));
                outputStreamWriter.write(strValue);
                outputStreamWriter.close();
                
                Log.e("setPauseState() ", "<<< ok");
            }
            catch (Exception e) 
            {
                Log.e("setPauseState() ", "Exception: " + e.toString());
            }
        }
    }
}
