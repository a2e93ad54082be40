/*
 * Wraps the Android TelephonyManager taken from the given Context behind TelephonyMngrItf, so
 * callers get telephony data without handling permissions or platform exceptions. Most accessors
 * first check the READ_PHONE_STATE permission, or location permission, then call the platform. A
 * SecurityException becomes a log line and other exceptions become an error report, and the method
 * then returns a neutral value such as "", null, 0 or false. Cell identity reads scan
 * getAllCellInfo for the first registered cell of the wanted technology and copy its fields into
 * the SDK's own identity objects. The TelephonyManager reference set in the constructor is the
 * only state the methods share.
 */
package com.bratenor.infra.os.factories;

import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.PhoneStateListener;
import android.telephony.SubscriptionInfo;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bratenor.datapolling.permissions.PermissionType;
import com.bratenor.engine.cell.OverrideNetworkTypeFetcher;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.infra.permissions.WeFiPermissionMgr;
import com.bratenor.sdk.common.WeFiCellIdentityLte;
import com.bratenor.sdk.common.WeFiCellIdentityNr;
import com.bratenor.support.cell_identity.WfDeviceSupportItf;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * implementation of TelephonyMngrItf. On android it is actually encapsulates android.telephony.TelephonyManager
 */
public class WeFiTelephonyMgr implements TelephonyMngrItf
{
   /**
    * Logger for the cell section; it records the SecurityException messages that replace a failed
    * platform call.
    */
   private static final LoggerWrapper LOG = LoggerWrapper.getLogger( LogSection.CELL_IMPL );

   //===================================== Members ================================================
   private TelephonyManager m_tlMngr;

   //============================= Construction/destruction =======================================
   public WeFiTelephonyMgr( Context app )
   {
      // The cast assumes TELEPHONY_SERVICE yields a TelephonyManager; the stored reference is read
      // by every accessor, and none of them re-fetches or null-checks it.
      m_tlMngr  = (TelephonyManager)app.getSystemService( Context.TELEPHONY_SERVICE );
   }

   //======================================= Private ==============================================

   private WfDeviceSupportItf getDeviceSupport()
   {
      // Catches Throwable as well as a null factory, so getImei and getMeid only need a null check
      // on the result.
      try
      {
         OsObjectsItf osObj =  OsObjects.factory();
         return (osObj != null)?osObj.getDeviceSupport():null;
      }
      catch( Throwable t )
      {
         LOG.e( Log.getStackTraceString(t) );
         return null;
      }
   }

   /**
    * Returns null when the permission is off, a SecurityException occurs, the list is null, or no
    * registered LTE entry exists; otherwise it maps the first match's MCC, MNC, CI, PCI, TAC,
    * bandwidth and bands.
    */
   private WeFiCellIdentityLte getLteCellInfo()
   {
      List<CellInfo> cellInfoList;
      CellIdentityLte cell;
      try
      {
         // Without READ_PHONE_STATE the platform is not queried at all, and the method falls
         // through to return null.
         if(PermissionType.READ_PHONE_STATE.enabled())
            cellInfoList = m_tlMngr.getAllCellInfo();
         else
            cellInfoList = null;
      }
      catch( SecurityException e )
      {
         LOG.e("SecurityException: getLteCellInfo()");
         cellInfoList = null;
      }

      if( cellInfoList != null )
      {
         for( CellInfo cellInfo : cellInfoList )
         {
            // Only the serving (registered) cell counts, so neighbour entries and other
            // technologies are skipped; the loop returns on the first match, so if two registered
            // LTE entries are listed, the earlier one wins.
            if( null != cellInfo && cellInfo.isRegistered() && cellInfo instanceof CellInfoLte )
            {
               cell = ((CellInfoLte)cellInfo).getCellIdentity();

               // Bandwidth stays 0 below API 28 (P), where CellIdentityLte has no getBandwidth.
               int bw = 0;

               if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.P )
               {
                  bw = cell.getBandwidth();
               }

               // Bands default to an empty array below API 30 (R), and a null from the platform is
               // also replaced by an empty array, so the identity object never receives null
               // bands.
               int[] bands = new int[0];

               if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R )
               {
                  bands = cell.getBands();
                  if( bands == null || bands.length < 0 )
                  {
                     bands = new int[0];
                  }
               }

               return new WeFiCellIdentityLte(
                  cell.getMcc(),
                  cell.getMnc(),
                  cell.getCi(),
                  cell.getPci(),
                  cell.getTac(),
                  bw,
                  bands
               );
            }
         }

      }

      return null;
   }

   /**
    * NR counterpart of getLteCellInfo, reached only through getNrCellIdentity on API 29 and above.
    * It keeps just the NR-ARFCN and the bands of the first registered NR entry, or returns null
    * under the same conditions as the LTE version.
    */
   private WeFiCellIdentityNr getNrCellInfo()
   {
      List<CellInfo> cellInfoList;
      CellIdentityNr cell;
      try
      {
         if(PermissionType.READ_PHONE_STATE.enabled())
            cellInfoList = m_tlMngr.getAllCellInfo();
         else
            cellInfoList = null;
      }
      catch( SecurityException e )
      {
         LOG.e("SecurityException: getLteCellInfo()");
         cellInfoList = null;
      }

      if( cellInfoList != null )
      {
         for( CellInfo cellInfo : cellInfoList )
         {
            if( null != cellInfo && cellInfo.isRegistered() && cellInfo instanceof CellInfoNr )
            {
               // The cast is needed because CellInfoNr.getCellIdentity is declared to return the
               // base CellIdentity type.
               cell = (CellIdentityNr) ((CellInfoNr)cellInfo).getCellIdentity();

               // Same rule as for LTE: an empty array below API 30 or when the platform returns
               // null.
               int[] bands = new int[0];

               if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R )
               {
                  bands = cell.getBands();
                  if( bands == null || bands.length < 0 )
                  {
                     bands = new int[0];
                  }
               }

               return new WeFiCellIdentityNr(
                  cell.getNrarfcn(),
                  bands
               );
            }
         }

      }

      return null;
   }

   //=============================== Members from TelephonyManager ================================

   @Override
   public boolean listen( PhoneStateListener listener, int events )
   {
      // Returns true only when the permission is enabled and the platform call did not throw; a
      // missing permission returns false without registering anything.
      try
      {
         if(PermissionType.READ_PHONE_STATE.enabled()) {
            m_tlMngr.listen(listener, events);
            return true;
         }
      }
      catch( SecurityException e )
      {
         LOG.e("SecurityException: listen()");
      }
      catch ( Exception e )
      {
         ErrorReportsMngr.errorReport( e );
      }
      return false;
   }

   // Stops listening by updating the listener with PhoneStateListener.LISTEN_NONE
   @Override
   public boolean unListen( PhoneStateListener listener )
   {
      // Goes through listen, so it inherits the permission gate: without READ_PHONE_STATE the
      // listener is not cleared and false is returned.
      return listen( listener,PhoneStateListener.LISTEN_NONE );
   }

   /**
    * Returns true only if unregisterTelephonyCallback was reached without throwing; with the
    * permission off, the callback stays registered and false is returned.
    */
   @Override
   public boolean unListen( TelephonyCallback callback )
   {
      try {
         if (PermissionType.READ_PHONE_STATE.enabled()) {
            m_tlMngr.unregisterTelephonyCallback(callback);
            return true;
         }
      }
      catch( SecurityException e )
      {
         LOG.e("SecurityException: unListen()");
      }
      catch ( Exception e )
      {
         ErrorReportsMngr.errorReport( e );
      }
      return false;
   }

   /**
    * Callbacks are delivered on the application context's main executor, so handlers run on the
    * main thread. registerTelephonyCallback exists only from API 31 and no version check is made
    * here, so running on API 31 or later is the caller's precondition.
    */
   @Override
   public boolean listen( TelephonyCallback callback )
   {
      try {
         if( PermissionType.READ_PHONE_STATE.enabled() ) {
            m_tlMngr.registerTelephonyCallback(
                  SingleWeFiApp.getInstance().App().getApplicationContext().getMainExecutor(),
                  callback
            );
            return true;
         }
      }
      catch( SecurityException e )
      {
         LOG.e("SecurityException: unListen()");
      }
      catch ( Exception e )
      {
         ErrorReportsMngr.errorReport( e );
      }
      return false;
   }

   /**
    * Returns the raw platform list, or null when the permission is off or a SecurityException is
    * thrown; unlike getNeighboringCellInfo it does not check location permission, and exceptions
    * other than SecurityException propagate.
    */
   @Override
   public List<CellInfo> getAllCellInfo()
   {
      try
      {
         if(PermissionType.READ_PHONE_STATE.enabled())
            return m_tlMngr.getAllCellInfo();
      }
      catch( SecurityException e )
      {
         LOG.e("SecurityException: getLteCellInfo()");
         return null;
      }

      return null;
   }
    
   // Returns the device call state.
   @Override
   public int getCallState()
   {
      // No permission gate; on a SecurityException it returns 0, which equals
      // TelephonyManager.CALL_STATE_IDLE, and other exceptions propagate.
      try
      {
         return m_tlMngr.getCallState();
      }
      catch( SecurityException e )
      {
         LOG.e( "SecurityException: getCallState()" );
      }
      return 0;
   }

   @Override
   public void setSimOperatorName(String simOperatorName)
   {

   }

   // Returns the current location of the device. Return null if current location is not available.
   @Override
   public CellLocation getCellLocation()
   {
      // Gated on location permission rather than READ_PHONE_STATE; each failure path returns null,
      // the same value as "not available".
      try
      {
         if( WeFiPermissionMgr.isLocationPermitted() )
            return m_tlMngr.getCellLocation();
         else return null;
      }
      catch( SecurityException e )
      {
         LOG.e("SecurityException: getCellLocation()");
         return null;
      }
      catch ( Exception e )
      {
         ErrorReportsMngr.errorReport( e );
      }
      return null;
   }

   // Returns a constant indicating the data activity type (e.g. DATA_ACTIVITY_IN) for the default subscription.
   @Override
   public int getDataActivity()
   {
      // DATA_ACTIVITY_NONE is returned both for a missing permission and for any exception, so
      // callers cannot tell a denial from real inactivity.
      try {
         if( PermissionType.READ_PHONE_STATE.enabled() )
            return m_tlMngr.getDataActivity();
         else return TelephonyManager.DATA_ACTIVITY_NONE;
      }
      catch( SecurityException e )
      {
         LOG.e( "SecurityException: getCellLocation()" );
      }
      catch ( Exception e )
      {
         ErrorReportsMngr.errorReport( e );
      }

      return TelephonyManager.DATA_ACTIVITY_NONE;
   }

   // Returns a constant indicating the state of the device data connection (e.g. DATA_CONNECTED) for the default subscription.
   @Override
   public int getDataState()
   {
      // Not permission-gated; any failure reports DATA_DISCONNECTED.
      try
      {
         return m_tlMngr.getDataState();
      }
      catch( SecurityException e )
      {
         LOG.e( "SecurityException: getCellLocation()" );
      }
      catch ( Exception e )
      {
         ErrorReportsMngr.errorReport( e );
      }
      return TelephonyManager.DATA_DISCONNECTED;
   }

   // Returns the unique device ID, for example, the IMEI for GSM phones.
   @Override
   public String getDeviceId()
   {
      // Failures and a missing permission give an empty string, not null, unlike getImei and
      // getMeid.
      try {
         if( PermissionType.READ_PHONE_STATE.enabled() )
            return m_tlMngr.getDeviceId();
         else return "";
      }
      catch( SecurityException e )
      {
         LOG.e( "SecurityException: getDeviceId()" );
      }
      catch ( Exception e )
      {
         ErrorReportsMngr.errorReport( e );
      }
      return "";
   }

   // Returns the software version number for the device, for example, the IMEI/SV for GSM phones.
   @Override
   public String getDeviceSoftwareVersion()
   {
      // Same gate and empty-string fallback as getDeviceId.
      try {
         if( PermissionType.READ_PHONE_STATE.enabled() )
            return m_tlMngr.getDeviceSoftwareVersion();
         else return "";
      }
      catch( SecurityException e )
      {
         LOG.e( "SecurityException: getDeviceSoftwareVersion()" );
      }
      catch ( Exception e )
      {
         ErrorReportsMngr.errorReport( e );
      }
      return "";
   }


   // On GSM phones, returns the IMEI. Return null if IMEI not available.
   @Override
   public String getImei()
   {
      try
      {
         // The IMEI read goes through the device-support object, which receives this
         // TelephonyManager; with no such object or no permission the result is null.
         WfDeviceSupportItf deviceSupportItf = getDeviceSupport();
         if( deviceSupportItf != null && PermissionType.READ_PHONE_STATE.enabled() )
            return deviceSupportItf.getImei( m_tlMngr );
      }
      catch( SecurityException e )
      {
         LOG.e( "SecurityException: getImei()");
      }
      catch( Throwable t )
      {
         LOG.e( Log.getStackTraceString(t) );
      }

      return null;
   }

   // Returns the phone number string for line 1, for example, the MSISDN for a GSM phone.
   @Override
   public String getLine1Number()
   {
      // Empty string when the permission is off or the call throws.
      try {
         if( PermissionType.READ_PHONE_STATE.enabled() )
            return m_tlMngr.getLine1Number();
         else return "";
      }
      catch( SecurityException e )
      {
         LOG.e( "SecurityException: getLine1Number()" );
      }
      catch ( Exception e )
      {
         ErrorReportsMngr.errorReport( e );
      }
      return "";
   }

   // Returns the information about the LTE cell the device is currently camping on or null if it hasn't registered
   @Override
   public WeFiCellIdentityLte getLteCellIdentity()
   {
      // Plain delegation; the bandwidth and bands in the result depend on the API level, as
      // described in getLteCellInfo.
      return getLteCellInfo();
   }

   // On CDMA phones, returns the MEID (Mobile Equipment Identifier). Return null if MEID not available.
   @Override
   public String getMeid()
   {
      try
      {
         // Mirrors getImei: null when the device-support object or the permission is missing, and
         // any Throwable is logged rather than reported.
         WfDeviceSupportItf deviceSupportItf = getDeviceSupport();
         if( deviceSupportItf != null && PermissionType.READ_PHONE_STATE.enabled() )
            return deviceSupportItf.getMeid( m_tlMngr );
      }
      catch( SecurityException e )
      {
         LOG.e( "SecurityException: getMeid()");
      }
      catch( Throwable t )
      {
         LOG.e( Log.getStackTraceString(t) );
      }

      return null;
   }

   // Returns the neighboring cell information of the device.
   @Override
   public List<CellInfo> getNeighboringCellInfo()
   {
      // Starting from an empty list means a missing permission or an exception yields an empty
      // list, not null. Both READ_PHONE_STATE and location permission are required, and the result
      // is every entry getAllCellInfo returns, the registered cell included.
      List<CellInfo> cellInfoList = new ArrayList<>();
      try
      {
         if( PermissionType.READ_PHONE_STATE.enabled() && WeFiPermissionMgr.isLocationPermitted() )
            cellInfoList = m_tlMngr.getAllCellInfo();
      }
      catch( SecurityException e )
      {
         LOG.e("SecurityException: getNeighboringCellInfo()");
      }
      catch ( Exception e )
      {
         ErrorReportsMngr.errorReport( e );
      }
      return cellInfoList;
   }

   // Returns the ISO country code equivalent of the current registered operator's MCC (Mobile Country Code).
   @Override
   public String getNetworkCountryIso()
   {
      // No permission gate; only an exception produces the empty-string fallback.
      try
      {
         return m_tlMngr.getNetworkCountryIso();
      }
      catch( SecurityException e )
      {
         LOG.e("SecurityException: getNetworkCountryIso()");
      }
      catch ( Exception e )
      {
         ErrorReportsMngr.errorReport( e );
      }
      return "";
   }

   // Returns the MCC+MNC (mobile country code + mobile network code) of the current registered operator.
   @Override
   public String getNetworkOperator()
   {
      // The result joins the MCC and MNC into one string, e.g. MCC 310 with MNC 260 gives
      // "310260"; "" on failure.
      try
      {
         return m_tlMngr.getNetworkOperator();
      }
      catch( SecurityException e )
      {
         LOG.e("SecurityException: getNetworkOperator()");
      }
      catch ( Exception e )
      {
         ErrorReportsMngr.errorReport( e );
      }
      return "";
   }

   // Returns the alphabetic name of current registered operator.
   @Override
   public String getNetworkOperatorName()
   {
      // No permission gate; "" on failure.
      try
      {
         return m_tlMngr.getNetworkOperatorName();
      }
      catch( SecurityException e )
      {
         LOG.e("SecurityException: getNetworkOperatorName()");
      }
      catch ( Exception e )
      {
         ErrorReportsMngr.errorReport( e );
      }
      return "";
   }

   // Returns a constant indicating the radio technology (network type) currently in use on the device for data transmission.
   @Override
   public int getNetworkType()
   {
      // Starting at 0 (TelephonyManager.NETWORK_TYPE_UNKNOWN) means an exception before the
      // platform read returns "unknown".
      int networkType = 0;
      try
      {
         networkType = m_tlMngr.getNetworkType();

         // The debug log also asks the override-type fetcher for its display info. Because
         // networkType is assigned first, an exception from the fetcher is reported and the
         // already-read type is still returned at the end.
         Log.d("WeFiTelephonyMgr", "networkType: " +  networkType + " telephonyDisplayInfo = " + OverrideNetworkTypeFetcher.getInstance().getTelephonyDisplayInfo());

         return networkType;
      }
      catch( SecurityException e )
      {
         LOG.e( "SecurityException: getCellLocation()" );
      }
      catch ( Exception e )
      {
         ErrorReportsMngr.errorReport( e );
      }
      return networkType;
   }

   // Returns the information about 5G NR cell the device is currently camping on.
   @Override
   public WeFiCellIdentityNr getNrCellIdentity()
   {
      // Below API 29 (Q) the NR classes are absent, so the method returns null without scanning
      // cells.
      if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q )
      {
         return getNrCellInfo();
      }

      return null;
   }

   // Returns a constant indicating the device phone type. This indicates the type of radio used to transmit voice calls.
   @Override
   public int getPhoneType()
   {
      try
      {
         // 0 on failure equals TelephonyManager.PHONE_TYPE_NONE.
         return m_tlMngr.getPhoneType();
      }
      catch( SecurityException e )
      {
         LOG.e( "SecurityException: getCellLocation()" );
      }
      catch ( Exception e )
      {
         ErrorReportsMngr.errorReport( e );
      }
      return 0;
   }

   // Signal dB Strength of the first registered cell; returns level when unavailable
   @Override
   public int getSignalStrength(int level) {
      // The parameter doubles as the fallback. With a registered LTE cell at -95 dBm the result is
      // -95; if the first registered cell is another type, for example NR, the caller's value
      // comes back unchanged. A SecurityException yields 100 and any other exception yields 101,
      // so the two failure kinds can be told apart.
      try{
         List<CellInfo> cellInfoList = m_tlMngr.getAllCellInfo();

         if (cellInfoList != null) {
            for (CellInfo cellInfo : cellInfoList) {
               // The break sits inside this branch, so only the first registered entry is
               // consulted, even when its signal strength is unavailable.
               if (cellInfo.isRegistered()) {
                  if (cellInfo instanceof CellInfoWcdma) {
                     CellSignalStrengthWcdma signalStrength = ((CellInfoWcdma) cellInfo).getCellSignalStrength();
                     if( null != signalStrength ) {
                        level = signalStrength.getDbm();
                        Log.d("WeFiTelephonyMgr", "cellInfo is instance of " + cellInfo.getClass().getName() + " signal strength = " + level);
                     }else {
                        Log.d("WeFiTelephonyMgr", "cellInfo is instance of " + cellInfo.getClass().getName() + " signal strength = unavailable");
                     }
                  } else if (cellInfo instanceof CellInfoGsm) {
                     CellSignalStrengthGsm signalStrength = ((CellInfoGsm) cellInfo).getCellSignalStrength();
                     if( null != signalStrength ) {
                        level = signalStrength.getDbm();
                        Log.d("WeFiTelephonyMgr", "cellInfo is instance of " + cellInfo.getClass().getName() + " signal strength = " + level);
                     }
                  } else if (cellInfo instanceof CellInfoLte) {
                     CellSignalStrengthLte signalStrength = ((CellInfoLte) cellInfo).getCellSignalStrength();
                     if( null != signalStrength ) {
                        level = signalStrength.getDbm();
                        Log.d("WeFiTelephonyMgr", "cellInfo is instance of " + cellInfo.getClass().getName() + " signal strength = " + level);
                     }
                  }else {
                     Log.d("WeFiTelephonyMgr", "cellInfo is instance of " + cellInfo.getClass().getName() + " signal strength = unknown");
                  }
                  break;
               }
            }
         }
      }catch (SecurityException e) {
         e.printStackTrace();
         level = 100;
      } catch (Exception e) {
         level = 101;
         e.printStackTrace();
      }
      return level;
   }

   // Returns the ISO country code equivalent for the SIM provider's country code.
   @Override
   public String getSimCountryIso()
   {
      // No permission gate; "" on failure.
      try
      {
         return m_tlMngr.getSimCountryIso();
      }
      catch( SecurityException e )
      {
         LOG.e("SecurityException: getSimCountryIso()");
      }
      catch ( Exception e )
      {
         ErrorReportsMngr.errorReport( e );
      }
      return "";
   }

   // Returns the MCC+MNC (mobile country code + mobile network code) of the provider of the SIM. 5 or 6 decimal digits.
   @Override
   public String getSimOperator()
   {
      try
      {
         // Not permission-gated; "" on failure.
         return m_tlMngr.getSimOperator();
      }
      catch( SecurityException e )
      {
         LOG.e("SecurityException: getSimOperator()");
      }
      catch ( Exception e )
      {
         ErrorReportsMngr.errorReport( e );
      }
      return "";
   }

   // Returns the Service Provider Name (SPN).
   @Override
   public String getSimOperatorName()
   {
      try
      {
         // "" on failure; no permission check before the call.
         return m_tlMngr.getSimOperatorName();
      }
      catch( SecurityException e )
      {
         LOG.e("SecurityException: getSimOperatorName()");
      }
      catch ( Exception e )
      {
         ErrorReportsMngr.errorReport( e );
      }
      return "";
   }

   // Returns the serial number of the SIM, if applicable.
   @Override
   public String getSimSerialNumber()
   {
      try
      {
         // Gated on READ_PHONE_STATE; an empty string covers both denial and exceptions.
         if( PermissionType.READ_PHONE_STATE.enabled() )
            return m_tlMngr.getSimSerialNumber();
         else return "";
      }
      catch( SecurityException e )
      {
         LOG.e( "SecurityException: getSimSerialNumber()" );
      }
      catch ( Exception e )
      {
         ErrorReportsMngr.errorReport( e );
      }
      return "";
   }

   // Returns a constant indicating the state of the device SIM card in the slot.
   @Override
   public int getSimState()
   {
      try
      {
         // 0 on failure equals TelephonyManager.SIM_STATE_UNKNOWN.
         return m_tlMngr.getSimState();
      }
      catch( SecurityException e )
      {
         LOG.e( "SecurityException: getSimState()" );
      }
      catch ( Exception e )
      {
         ErrorReportsMngr.errorReport( e );
      }
      return 0;
   }

   // Returns the subscriber id for the default subscription.
   @Override
   public String getSubscriberId()
   {
      try
      {
         // Same gate and empty-string fallback as the other identifier getters.
         if( PermissionType.READ_PHONE_STATE.enabled() )
            return m_tlMngr.getSubscriberId();
         else return "";
      }
      catch( SecurityException e )
      {
         LOG.e( "SecurityException: getSubscriberId()" );
      }
      catch ( Exception e )
      {
         ErrorReportsMngr.errorReport( e );
      }
      return "";
   }

   // returns registered subscribers ids
   @Override
   public String getSubscriberIds()
   {
      // Collects the ids of active subscriptions from the subscription manager and formats them
      // with Arrays.toString. For ids 1 and 2 the result is "[1, 2]". With the permission off, no
      // manager, or no subscriptions it is "[]", and ids gathered before an exception are still
      // returned.
      List<String> subscribers = new ArrayList<>();
      try
      {
         if( PermissionType.READ_PHONE_STATE.enabled() ) {
            OsObjectsItf osOject = OsObjects.factory();
            if (osOject != null) {
               SubscriptionMgrItf subscrMngr =  osOject.subscriptionMgr();
               if (subscrMngr != null) {
                  List<SubscriptionInfo> infoList = subscrMngr.getActiveSubscriptionInfoList();
                  if( null != infoList && !infoList.isEmpty() )
                  {
                     for( SubscriptionInfo infoItem : infoList )
                     {
                        subscribers.add(String.valueOf(infoItem.getSubscriptionId()));
                     }
                  }
               }
            }
         }
      }
      catch( SecurityException e )
      {
         LOG.e( "SecurityException: getSubscriberIds()" );
      }
      catch ( Exception e )
      {
         ErrorReportsMngr.errorReport( e );
      }
      return Arrays.toString(subscribers.toArray(new String[subscribers.size()]));
   }

   // Retrieves the alphabetic identifier associated with the voice mail number.
   @Override
   public String getVoiceMailAlphaTag()
   {
      try
      {
         // Gated on READ_PHONE_STATE; "" otherwise.
         if( PermissionType.READ_PHONE_STATE.enabled() )
            return m_tlMngr.getVoiceMailAlphaTag();
         else return "";
      }
      catch( SecurityException e )
      {
         LOG.e( "SecurityException: getVoiceMailAlphaTag()" );
      }
      catch ( Exception e )
      {
         ErrorReportsMngr.errorReport( e );
      }
      return "";
   }

   // Returns the voice mail number.
   @Override
   public String getVoiceMailNumber()
   {
      try
      {
         // Same gate and empty-string fallback as getVoiceMailAlphaTag.
         if( PermissionType.READ_PHONE_STATE.enabled() )
            return m_tlMngr.getVoiceMailNumber();
         else return "";
      }
      catch( SecurityException e )
      {
         LOG.e( "SecurityException: getVoiceMailNumber()" );
      }
      catch ( Exception e )
      {
         ErrorReportsMngr.errorReport( e );
      }
      return "";
   }

   // Returns true if the device is considered roaming on the current network for a given subscription.
   @Override
   public boolean isNetworkRoaming()
   {
      try
      {
         // No permission gate; failures report false, the same value as not roaming.
         return m_tlMngr.isNetworkRoaming();
      }
      catch( SecurityException e )
      {
         LOG.e( "SecurityException: isNetworkRoaming()" );
      }
      catch ( Exception e )
      {
         ErrorReportsMngr.errorReport( e );
      }
      return false;
   }
}
