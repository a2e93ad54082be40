/*
 * Keeps the list of public-network realms and the Wi-Fi configs grouped under them. Both are
 * rebuilt from a community cache and carry stored credentials and auto-login preferences.
 * SetCommCache registers this object as the cache's observer and runs Refresh, which rebuilds the
 * Wi-Fi map first and then the realm list; every later cache change repeats that full rebuild.
 * Both collections are guarded by this object's monitor, and each snapshot is read from the cache
 * under the cache's own monitor. Outside readers get clones, while user settings update the live
 * realm, pass through the credentials and prefs managers, and then notify the registered observer.
 */
package com.bratenor.core.opn;

import app.wifi.cache.CommCacheObserver;
import app.wifi.cache.DownloadRecordItf;

import cache.CommCacheManager;
import cache.publicnet.OpnRealmRecord;
import cache.publicnet.OpnRecord;
import cache.type.TCommCacheDownloadResult;

import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.lang.util.WfHashMapIterator;
import com.bratenor.net.TWfHttpResult;
import com.bratenor.types.opn.WfOpnWifiItf;
import com.bratenor.util.lang.xcpt.WfException;

import java.util.ArrayList;
import java.util.Map;

public class WfOpnRealmMgr implements WfOpnRealmMgrItf, CommCacheObserver, WfOpnRealmLoginObserverItf
{
    /**
     * Live realm objects rebuilt by RefreshRealmList; GetRealm and GetRealms hand out clones
     * rather than these instances.
     */
    private ArrayList<WfOpnRealmItf>			mRealms;
    private WfOpnRealmMgrObserverItf                    mObserver;
    /**
     * When false, GetRealms hides every realm whose type is not ORT_CREDENTIALS.
     */
    private boolean				                        mUserApprovalForAcceptTerms;
    /**
     * Holds built Wi-Fi configs under the keys of the cache's records-by-name map; cleared and
     * refilled on each refresh, and copied element by element on read.
     */
    private Map<String, ArrayList<WfOpnWifiItf>> 	    mOpnWifis;				// key is realm ID
    private WfOpnRealmCredsMgr                          mCredsMgr;
    private WfOpnRealmUserPrefsMgr                      mUserPrefsMgr;
    /**
     * Together with mHomeCarrier, passed to OpnRecord.shouldSkip when choosing a realm's type.
     */
    private boolean                                     mSupportsEapSim;
    private String                                      mHomeCarrier;
    /**
     * Null until SetCommCache; also used as the lock around reads of its record collections.
     */
    private CommCacheManager mCommunityCache;

    /**
     * Second construction step, run by Create after the constructor has set the flags; the prefs
     * manager loads its saved file here, so saved auto-login values exist before the first
     * refresh.
     */
    private void
    Construct(
            String cfgPath)
    {
        mRealms = CreateRealmList();
        mOpnWifis = CreateOpnWifiHash();
        mCredsMgr = WfOpnRealmCredsMgr.Create();

        mUserPrefsMgr = WfOpnRealmUserPrefsMgr.Create(cfgPath);
    }

    private
    WfOpnRealmMgr(
            boolean isUserApprovalForAcceptTerms,
            boolean supportsEapSim,
            String homeCarrier)
    {
        mUserApprovalForAcceptTerms = isUserApprovalForAcceptTerms;
        mSupportsEapSim = supportsEapSim;
        mHomeCarrier = homeCarrier;
    }

    // Create
    public static WfOpnRealmMgr
    Create(
            String cfgPath,
            boolean isUserApprovalForAcceptTerms,
            boolean supportsEapSim,
            String homeCarrier)
    {
        // Realm data stays empty until SetCommCache is called, since Construct only creates empty
        // collections and the helper managers.
        WfOpnRealmMgr ret = new WfOpnRealmMgr(isUserApprovalForAcceptTerms, supportsEapSim, homeCarrier);
        ret.Construct(cfgPath);

        return ret;
    }

    private Map<String, ArrayList<WfOpnWifiItf>>
    CreateOpnWifiHash()
    {
        return BaseUtilExt.createMap();
    }

    private static ArrayList<WfOpnRealmItf>
    CreateRealmList()
    {
        ArrayList<WfOpnRealmItf> ret;

        ret = new ArrayList<WfOpnRealmItf>();

        return ret;
    }

    private void
    DoSetIsAutoLogin(
            WfOpnRealm realm,
            boolean isAutoLogin)
    {
        realm.SetAutoLogin(isAutoLogin);
        String realmId = realm.GetId();
        mUserPrefsMgr.OnSetAutoLogin(realmId, isAutoLogin);
    }

    /**
     * Linear search returning the first realm whose ID equals realmId, as the live instance rather
     * than a copy, or null when none matches. With a non-empty list a null realmId throws
     * NullPointerException from compareTo. The monitor is reentrant, so callers already holding it
     * can call this.
     */
    private WfOpnRealm
    GetRealmNoCopy(
            String realmId)
    {
        WfOpnRealmItf realmItf;
        WfOpnRealmItf matchingRealmItf;
        int size;

        synchronized (this) {
            size = mRealms.size();
            matchingRealmItf = null;
            for (int i = 0; i < size; i++) {
                realmItf = mRealms.get(i);
                if (realmId.compareTo(realmItf.GetId()) == 0) {
                    matchingRealmItf = realmItf;
                    break;
                }
            }
            if (matchingRealmItf != null) {
                return WfOpnRealm.UpCast(matchingRealmItf);
            }
            return null;
        } // synchronized (this)
    }

    /**
     * Each ORT_CREDENTIALS realm is cloned into the result, and other realms only when
     * mUserApprovalForAcceptTerms is set. Example: with the flag false and realms of types
     * credentials, accept-terms, credentials, two clones are returned.
     */
    private ArrayList<WfOpnRealmItf>
    RealmListCloneForUi()
    {
        ArrayList<WfOpnRealmItf> ret;
        WfOpnRealmItf realm;

        ret = CreateRealmList();

        synchronized (this) {
            if (mRealms != null) {
                int size = mRealms.size();
                for (int i = 0; i < size; i++) {
                    realm = mRealms.get(i);
                    if ((realm.GetType() == TOpnRealmType.ORT_CREDENTIALS) ||
                            mUserApprovalForAcceptTerms) {
                        ret.add(realm.Clone());
                    }
                } // for
            }
        }

        return ret;
    }

    /**
     * Starts from the record's autoConnect flag: ACCEPT_TERMS if set, otherwise CREDENTIALS. It
     * then forces CREDENTIALS if any Wi-Fi record under the realm's canonical name must be skipped
     * for this carrier and EAP-SIM support. Example: autoConnect true with three records, one of
     * them skipped, gives ORT_CREDENTIALS; with none skipped it stays ORT_ACCEPT_TERMS. No records
     * under the name leaves the autoConnect result.
     */
    private TOpnRealmType
    RealmType(
            OpnRealmRecord realmRecord,
            Map<String, ArrayList<OpnRecord>> map)
    {
        TOpnRealmType ret;
        ArrayList<OpnRecord> wifis;
        OpnRecord opnRecord;

        ret = TOpnRealmType.ORT_CREDENTIALS;
        if (realmRecord.autoConnect) {
            ret = TOpnRealmType.ORT_ACCEPT_TERMS;
        }
        wifis = map.get(realmRecord.canonicalName);
        if (wifis != null) {
            for (int i = 0, size = wifis.size(); i < size; i++) {
                opnRecord = wifis.get(i);
                if (opnRecord.shouldSkip(mHomeCarrier, mSupportsEapSim)) {
                    ret = TOpnRealmType.ORT_CREDENTIALS;
                }
            } // for
        } // if

        return ret;
    }

    private void
    Refresh()
    {
        // All DB elements were updated - we need to update our entire data
        Map<String, ArrayList<OpnRecord>> map = RefreshOpnWifiHash();
        // The records map from the first step is passed on, so realm types are judged against the
        // same snapshot that filled mOpnWifis; mCommunityCache must already be set.
        RefreshRealmList(map);
    }

    private Map<String, ArrayList<OpnRecord>>
    RefreshOpnWifiHash()
    {
        Map<String, ArrayList<OpnRecord>> opnRecords;
        String key;
        ArrayList<OpnRecord> records;
        ArrayList<WfOpnWifiItf> recordsItf;
        WfOpnWifiItf recordItf;
        WfHashMapIterator<String, ArrayList<OpnRecord>> it;

        // Only the fetch holds the cache lock; the returned map is then walked under this object's
        // lock.
        synchronized(mCommunityCache) {
            opnRecords = mCommunityCache.opnCache.getRecordsByName();
        }
        synchronized (this) {

            // Cleared and refilled within one lock hold, so readers that take the monitor never
            // see a half-built map.
            mOpnWifis.clear();

            it = new WfHashMapIterator<String, ArrayList<OpnRecord>>(opnRecords);
            while (it.hasNext()) {
                Map.Entry<String, ArrayList<OpnRecord>> pair = it.next();
                records = pair.getValue();
                recordsItf = new ArrayList<WfOpnWifiItf>();
                for (int i = 0, size = records.size(); i < size; i++){
                    OpnRecord opnRecord = records.get(i);
                    // Each record is turned into a Wi-Fi config by the cache, and the list for a
                    // key keeps the record order.
                    recordItf = mCommunityCache.buildOpnConfig(opnRecord, null);
                    recordsItf.add(recordItf);
                }
                key = pair.getKey().toString();
                mOpnWifis.put(key, recordsItf);
            }
        } // synchronized (this)

        return opnRecords;
    }

    private void
    RefreshRealmList(
            Map<String, ArrayList<OpnRecord>> map)
    {
        WfOpnRealm realm;
        WfOpnRealmUserPrefsItf prefs;

        synchronized (this) {

            // Realms are rebuilt from scratch, so references obtained earlier from GetRealmNoCopy
            // no longer belong to the list; clones handed out before stay as they were.
            mRealms.clear();

            ArrayList<OpnRealmRecord> opnRealmRecords;
            // The cache monitor is taken here while this object's monitor is already held.
            synchronized(mCommunityCache) {
                opnRealmRecords = mCommunityCache.opnCache.getRealmRecords();
            }

            for (int i = 0, size = opnRealmRecords.size(); i < size; i++) {
                OpnRealmRecord r = opnRealmRecords.get(i);
                // The canonical name serves as the key for credentials and user prefs. A saved
                // auto-login preference overrides whatever the new realm starts with, and realms
                // without one keep that start value.
                realm = WfOpnRealm.Create(r.canonicalName, r.realmId, RealmType(r, map), r.wisprAutoLogin, r.displayName);
                realm.SetCredentials(mCredsMgr.GetCreds(r.canonicalName));

                prefs = mUserPrefsMgr.GetRealmUserPrefs(r.canonicalName);
                if (prefs != null) {
                    realm.SetAutoLogin(prefs.AutoLogin());
                }
                mRealms.add(realm);
            } // for
        } // synchronized (this)
    }

    /**
     * Any change reported by the cache triggers a full rebuild of both collections, whatever
     * records it lists.
     */
    @Override
    public void CommCache_OnChange(ArrayList<DownloadRecordItf> downloadRecordItfs) {
        // This one is needed
        Refresh();
    }

    /**
     * Download and load progress events need no action; only CommCache_OnChange rebuilds data.
     */
    @Override
    public void CommCache_OnDownloadStart() {

    }

    @Override
    public void CommCache_OnDowloadComplete(String file, String message, TWfHttpResult result) {

    }

    @Override
    public void CommCache_OnAllDownloadsComplete(TCommCacheDownloadResult result) {

    }

    public void CommCache_OnLoadStart() {

    }

    public void CommCache_OnLoadComplete() {

    }

    // WfOpnRealmMgrItf
    @Override
    public ArrayList<WfOpnWifiItf>
    GetOpnWifisForRealmId(
            String realmId)
    {
        // Always returns a fresh list of clones: empty for a null ID or a key not in mOpnWifis.
        // Callers can change the result without touching stored configs.
        ArrayList<WfOpnWifiItf> ret;
        ArrayList<WfOpnWifiItf> it;
        int count;
        WfOpnWifiItf item;

        ret = new ArrayList<WfOpnWifiItf>();      // default return val

        if (realmId != null) {
            it = mOpnWifis.get(realmId);
            if (it != null) {
                count = it.size();
            }
            else {
                count = 0;
            }

            for (int i = 0; i < count; i++) {
                item = it.get(i);
                ret.add(item.Clone());
            }
        }

        return ret;
    }

    // *****************************************************************************************************
    // WfOpnRealmMgrItf overrides
    // *****************************************************************************************************
    @Override
    public WfOpnRealmItf
    GetRealm(
            String realmId)
    {
        // Lookup and clone happen in one lock hold, so the copy reflects a single state; the
        // result is null when the ID is unknown.
        WfOpnRealmItf ret;

        synchronized (this) {
            WfOpnRealm realm = GetRealmNoCopy(realmId);
            if (realm == null) {
                return null;
            }
            ret = realm.Clone();
        } // synchronized (this)

        return ret;
    }

    @Override
    public ArrayList<WfOpnRealmItf> GetRealms()
    {
        // Returns clones, filtered by the accept-terms approval flag.
        ArrayList<WfOpnRealmItf> ret = RealmListCloneForUi();

        return ret;
    }

    // *****************************************************************************************************
    // WfOpnRealmLoginObserverItf overrides
    // *****************************************************************************************************

    @Override
    public void
    OpnRealmLogin_OnWrongCredentials(
            String realmId,
            boolean isCredentialsError)
        throws WfException
    {
        // Records the failure in the credentials manager first, then copies the manager's
        // resulting credentials onto the live realm. An unknown realm throws before anything is
        // recorded, and no observer is notified here.
        WfOpnRealm                                  realm;

        realm = GetRealmNoCopy(realmId);
        if (realm == null) {
            throw new WfException("OpnRealmLogin_OnWrongCredentials: Could not find realm \"" + realmId + "\"");
        }
        mCredsMgr.SetWrongCreds(realmId, isCredentialsError);
        realm.SetCredentials(mCredsMgr.GetCreds(realmId));
    }

    public void
    SetCommCache(
            CommCacheManager cache)
    {
        // The cache must be non-null. The observer is registered before the first Refresh, and
        // that Refresh fills the realm list for the first time.
        mCommunityCache = cache;
        mCommunityCache.addObserver(this);
        Refresh();
    }

    @Override
    public void
    SetIsAutoLogin(
            String realmId,
            boolean isAutoLogin)
        throws WfException
    {
        // The change is applied and saved under the lock. The observer is called after the lock is
        // released and receives the live realm, not a clone, so SetObserver must have been called
        // first.
        WfOpnRealm realm;

        synchronized (this) {
            realm = GetRealmNoCopy(realmId);
            if (realm == null) {
                throw new WfException("SetIsAutoLogin: Could not find realm \"" + realmId + "\"");
            }
            DoSetIsAutoLogin(realm, isAutoLogin);
        }

        // Call user's observer
        mObserver.OpnRealmMgr_OnOneRealmChange(realm);
    }

    public void
    SetObserver(
            WfOpnRealmMgrObserverItf observer)
    {
        // Replaces any earlier observer; only one is kept.
        mObserver = observer;
    }

    @Override
    public void
    SetRealmCredentials(
            String realmId,
            String user,
            String pwd,
            boolean isAutoLogin)
        throws  WfException
    {
        // Username and password must both be empty or both be given. Example: user "a" with pwd
        // null gives lengths 1 and 0 and throws before the realm is looked up, while null with ""
        // is accepted and passed on as is.
        WfOpnRealm  realm;
        String userValue;
        String pwdValue;

        // Empty strings stand in for null only for validation; the originals are stored
        userValue = user;
        if (userValue == null) {
            userValue = "";
        }
        pwdValue = pwd;
        if (pwdValue == null) {
            pwdValue = "";
        }
        int uLen = userValue.length();
        int pwdLen = pwdValue.length();
        if ((uLen == 0) && (pwdLen != 0)) {
            throw new WfException("Username supplied without password");
        }
        if ((uLen != 0) && (pwdLen == 0)) {
            throw new WfException("Password supplied without username");
        }

        synchronized (this) {
            realm = GetRealmNoCopy(realmId);
            if (realm == null) {
                throw new WfException("SetRealmCredentials: Could not find realm \"" + realmId + "\"");
            }
            // Credentials are stored in the manager and read back onto the realm, so the realm
            // carries the form the manager keeps; the auto-login update and its save follow.
            mCredsMgr.SetCredentials(realmId, user, pwd);
            realm.SetCredentials(mCredsMgr.GetCreds(realmId));
            DoSetIsAutoLogin(realm, isAutoLogin);

        } // synchronized

        // Call user's observer
        mObserver.OpnRealmMgr_OnOneRealmChange(realm);
    }

} // class WfOpnRealmMgr
