/*
 * Reads details of active SIM subscriptions from the system SubscriptionManager and returns them
 * field by field for a given SIM slot. Each per-field getter calls getActiveSubscriptionInfo,
 * which needs the READ_PHONE_STATE permission and a non-null manager. When the lookup fails or the
 * value is not read here, a getter falls back to -1, null or NOT_SUPPORTED. Exceptions are caught
 * and logged, so no getter lets one reach its caller. Each getter runs its own lookup, so two
 * calls may see different subscription lists.
 */
package com.bratenor.datapolling.factories.subscription;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Log;

import com.bratenor.datapolling.permissions.PermissionType;

import java.util.List;

public class WeFiSubscriptionBase implements SubscriptionMgrItf{

    private Context mContext;
    private static String TAG = "WeFiSubscriptionBase";
    /**
     * Null when the system service is unavailable; every query checks for that, directly or
     * through getActiveSubscriptionInfo, before using it.
     */
    private SubscriptionManager subMngr = null;

    /**
     * Three-state result, so callers can tell a value this class cannot read apart from a real
     * true or false.
     */
    public enum BoolVariants {
        NOT_SUPPORTED,
        TRUE,
        FALSE,
    }

    public WeFiSubscriptionBase(Context context) {
        mContext = context;
        subMngr = (SubscriptionManager) ((mContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE)));
    }

    /**
     * Despite its name, subId is compared with each subscription's SIM slot index, and the first
     * match wins. The result is null when the permission is off, the manager or list is missing or
     * empty, no slot matches, or an exception is caught.
     */
    @SuppressLint("MissingPermission")
    public SubscriptionInfo getActiveSubscriptionInfo(int subId){
        SubscriptionInfo subInfo = null;
        try {
            if (PermissionType.READ_PHONE_STATE.enabled() && subMngr != null) {
                List<SubscriptionInfo> subInfoList = subMngr.getActiveSubscriptionInfoList();
                if (subInfoList != null && !subInfoList.isEmpty()) {
                    for (SubscriptionInfo info : subInfoList) {
                        if (info.getSimSlotIndex() == subId) {
                            subInfo = info;
                            break;
                        }
                    }
                }
            }
        }
        catch(SecurityException e) {
            Log.e(TAG, "SecurityException: getActiveSubscriptionInfo()");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return subInfo;
    }
    @Override
    @SuppressLint("MissingPermission")
    public List<SubscriptionInfo> getActiveSubscriptionInfoList(){
        // Stays null when the permission or manager is missing; otherwise it is whatever the
        // manager returns, which may itself be null.
        List<SubscriptionInfo> subInfoList = null;
        try {
            if (PermissionType.READ_PHONE_STATE.enabled() && subMngr != null) {
                subInfoList = subMngr.getActiveSubscriptionInfoList();

            }
        }
        catch(SecurityException e) {
            Log.e(TAG, "SecurityException: getActiveSubscriptionInfo()");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return subInfoList;
    }
    @Override
    public int getCarrierId(int subId){
        int carrierId = -1;
        try {
            // Carrier id is read only from API level Q upward, so older devices always get -1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                SubscriptionInfo subInfo = getActiveSubscriptionInfo(subId);
                if (subInfo != null)
                    carrierId = subInfo.getCarrierId();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return carrierId;
    }
    @Override
    public String getCarrierName(int subId){
        CharSequence carrierName = null;
        try {
            SubscriptionInfo subInfo = getActiveSubscriptionInfo(subId);
            if (subInfo != null)
                carrierName = subInfo.getCarrierName();
        } catch (Exception e){
            e.printStackTrace();
        }
        // The CharSequence from the system is turned into a String, keeping null as null.
        return (carrierName != null) ? carrierName.toString() : null;
    }
    @Override
    public String getCountryIso(int subId){
        String countryIso = null;
        try {
            SubscriptionInfo subInfo = getActiveSubscriptionInfo(subId);
            if (subInfo != null)
                countryIso = subInfo.getCountryIso();
        } catch (Exception e){
            e.printStackTrace();
        }
        return countryIso;
    }
    @Override
    public String getDisplayName(int subId){
        CharSequence displayName = null;
        try {
            SubscriptionInfo subInfo = getActiveSubscriptionInfo(subId);
            if (subInfo != null)
                displayName = subInfo.getDisplayName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (displayName != null) ? displayName.toString() : null;
    }
    @Override
    public String getIccId(int subId) {
        String iccId = null;
        try {
            SubscriptionInfo subInfo = getActiveSubscriptionInfo(subId);
            if (subInfo != null)
                iccId = subInfo.getIccId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iccId;
    }
    @Override
    public int getMcc(int subId) {
        // -1 means no matching subscription was found.
        int mcc = -1;
        try {
            SubscriptionInfo subInfo = getActiveSubscriptionInfo(subId);
            if (subInfo != null)
                mcc = subInfo.getMcc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mcc;
    }
    @Override
    public int getMnc(int subId) {
        int mnc = -1;
        try {
            SubscriptionInfo subInfo = getActiveSubscriptionInfo(subId);
            if (subInfo != null)
                mnc = subInfo.getMnc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mnc;
    }

    /**
     * Card id, group UUID, subscription type and the MCC/MNC strings are not read in this class
     * and return a fixed -1 or null.
     */
    @Override
    public int getCardId(int subId) {
        return -1;
    }

    @Override
    public int getSimSlotIndex(int subId) {
        // Because the lookup matches on slot index, a found subscription returns the argument
        // itself, for example 1 for slot 1, and a missing one returns -1.
        int simSlotIndex = -1;
        try {
            SubscriptionInfo subInfo = getActiveSubscriptionInfo(subId);
            if (subInfo != null)
                simSlotIndex = subInfo.getSimSlotIndex();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return simSlotIndex;
    }
    @Override
    public String getGroupUuid(int subId){
        return null;
    }

    @Override
    public int getSubscriptionType(int subId){
        return -1;
    }

    @Override
    public String getMncString(int subId) {
        return null;
    }
    @Override
    public String getMccString(int subId) {
        return null;
    }

    @Override
    public boolean isMultiSim() {
        // True only with more than one active subscription; one or none, a missing permission or a
        // caught exception all give false.
        boolean isMultiSim = false;
        try {
            if (PermissionType.READ_PHONE_STATE.enabled() && subMngr != null) {
                List<SubscriptionInfo> subInfos = subMngr.getActiveSubscriptionInfoList();
                if (subInfos != null && subInfos.size() > 1)
                    isMultiSim = true;
            }
        } catch(SecurityException e) {
            Log.e(TAG, "SecurityException: isMultiSim()");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return isMultiSim;
    }

    @Override
    public String getNumber(int subId) {
        String number = null;
        try {
            SubscriptionInfo subInfo = getActiveSubscriptionInfo(subId);
            if (subInfo != null)
                number = subInfo.getNumber();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return number;
    }
    @Override
    public int getSubscriptionId(int subId){
        // Maps a slot index to the subscription id the system assigned to the subscription in that
        // slot, or -1 when none is found.
        int subscriptionId = -1;
        try {
            SubscriptionInfo subInfo = getActiveSubscriptionInfo(subId);
            if (subInfo != null)
                subscriptionId = subInfo.getSubscriptionId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subscriptionId;
    }
    /**
     * Embedded and opportunistic flags are not read here and always report NOT_SUPPORTED.
     */
    @Override
    public BoolVariants isEmbedded(int subId) {
        return BoolVariants.NOT_SUPPORTED;
    }
    @Override
    public BoolVariants isOpportunistic(int subId){
        return BoolVariants.NOT_SUPPORTED;
    }
}
