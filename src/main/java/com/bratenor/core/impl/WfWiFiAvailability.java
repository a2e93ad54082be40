/*
 * Decides which WiFi availability to show, and which access point to recommend, from the reports
 * passed to Set. It filters each report by the captive/open/OPN notification preferences and by
 * whether the current location is suspended. Construction reads those preferences from the notif
 * config branch, writing defaults for any that are missing, creates the WfNotifControl singleton
 * with the clear distance and time, and then registers for config changes so later edits update
 * the flags or the notif control limits. Reset clears the current top, takes the location if the
 * location manager has one fresher than nine minutes, and recomputes the suspended flag that Set
 * uses until the next Reset.
 */
package com.bratenor.core.impl;

import com.bratenor.core.CoreFactory;
import com.bratenor.core.WfWiFiAvailabilityItf;
import com.bratenor.core.type.TWiFiAvailability;
import com.bratenor.logger.WfLog;
import com.bratenor.types.core.AccessPointItf;
import com.bratenor.types.loc.WfCoordinates;
import com.bratenor.types.loc.WfLocationMgrItf;
import com.bratenor.util.lang.xcpt.WfException;
import com.bratenor.util.types.Ssid;

import conf.type.TServerClientSetting;

import app.config.WfConfig;
import app.config.ConfigNode;
import app.config.ConfigBranch;
import app.config.ConfigChangeListener;
import app.config.ConfigValue;
import app.config.ConfigValueBase;

/**
 * Tracks the most important WiFi availability and the recommended access point
 */
public class WfWiFiAvailability implements WfWiFiAvailabilityItf, ConfigChangeListener
{
    private static final String module = "WfWiFiAvailability";
    private static final int DEFAULT_CLEAR_MINUTES = 7 * 24 * 60;  // 7 days
    private static final int DEFAULT_CLEAR_METERS = 500; // 500 meters
    private static final String NOTIF_PREFS_KEY = "/wefi/preferences" + "/notif";
    private static final int LOCATION_FRESHNESS_SECONDS = 9 * 60;   // 9 minutes

    private WfWiFiAvailability(){}

    private TWiFiAvailability mTopAvailability = TWiFiAvailability.WFA_NONE;
    /**
     * Cached integer rank used by ShouldReplaceRecommendedAccessPoint; SetTop updates it together
     * with mTopAvailability so the two never disagree.
     */
    private int mTopAvailabilityInt = mTopAvailability.FromEnumToInt(); //cache numerical value for faster calcs
    private AccessPoint mTopAccessPoint;
    private boolean mShowCaptive = true;
    private boolean mShowOpen = true;
    private boolean mShowOpn = true;
    private StringBuilder mContributorsForDebug;
    private boolean mFreshLocation = false;
    /**
     * Updated in place by Reset and only meaningful while mFreshLocation is true; suspension
     * checks and notification clearing ignore it otherwise.
     */
    private WfCoordinates mLocation = null;
    /**
     * Computed once per Reset; Set reads it to drop captive, open and OPN reports without asking
     * WfNotifControl each time.
     */
    private boolean mSuspendedLocation;

    private void AddAsWfConfigObserver()
    {
        // Both the cast to WfConfig and addListener failures surface as RuntimeException here;
        // they are only logged, so settings then stay at their startup values.
        ConfigNode cfg = CoreFactory.GetConfig();
        try
        {
            ((WfConfig)cfg).addListener( NOTIF_PREFS_KEY, this);
        }
        catch (RuntimeException e)
        {
            WfLog.Warn(module, "Failed to register for WfConfig changes: " + e.toString());
        }
    }

    private static void Close(ConfigBranch node)
    {
        if( node != null )
            node.Close();
    }

    private void Construct()
    {
        mContributorsForDebug = new StringBuilder("");
        // Placeholder at 0,0 that Reset overwrites when a fresh fix exists.
        mLocation = WfCoordinates.Create(0, 0 );
        mFreshLocation = false;
        // Must run before Reset: it creates the WfNotifControl singleton that LocationSuspended
        // calls through GetInstance.
        RegisterWiFiConfig();
        Reset();
    }

    /**
     * Static factory
     */
    public static WfWiFiAvailability Create()
    {
        WfWiFiAvailability wfwa = new WfWiFiAvailability();
        wfwa.Construct();
        return wfwa;
    }

    /**
     * If getInteger throws, def_value is returned unchanged and a warning is logged, so callers
     * pass the value to keep on failure.
     */
    private static int GetInt32Value( ConfigValueBase cv, int def_value, String name )
    {
        int value = def_value;
        ConfigValue cvi = (ConfigValue)cv;
        try {
            value = cvi.getInteger();
            WfLog.Debug( module, name + ": " + value );
        }
        catch (WfException e)
        {
            WfLog.Warn( module, name + ": Could not set value. Using default: " + value + ". Error was: " + e.toString() );
        }
        return value;
    }

    /**
     * A missing entry is written back with def_value, so the first run persists defaults; e.g.
     * absent clear_meters stores and returns 500.
     */
    private static int GetOrSetInt32( ConfigBranch branch, String name, int def_value ) throws WfException
    {
        Integer value = branch.GetInt32( name );
        if( value == null )
        {
            branch.setInt32( def_value, name );
            value = def_value;
        }
        return value;
    }

    private static boolean GetOrSetServerClientSetting( ConfigBranch branch, String name ) throws WfException
    {
        // Missing flags default to enabled-by-server, which UserServerSetting maps to true, so
        // categories are shown unless configured otherwise.
        int param_val = GetOrSetInt32( branch, name, TServerClientSetting.SCS_ENABLED_BY_SERVER.FromEnumToInt() );
        return UserServerSetting(param_val);
    }

    private void HandleWfConfigValueChange(String key, ConfigValueBase value)
    {
        // Keys arrive as full paths, e.g. a change to NOTIF_PREFS_KEY + "/open" updates only
        // mShowOpen.
        if( IsNotifPrefValue(key, "captive") )
        {
            mShowCaptive = UpdateServerClientSetting( value, "Show captive" );
        }
        else if( IsNotifPrefValue(key, "open") )
        {
            mShowOpen = UpdateServerClientSetting( value, "Show open" );
        }
        else if( IsNotifPrefValue(key, "opn") )
        {
            mShowOpn = UpdateServerClientSetting( value, "Show OPN" );
        }
        else if( IsNotifPrefValue(key, "clear_meters") )
        {
            UpdateClearMeters( value );
        }
        else if( IsNotifPrefValue(key, "clear_minutes") )
        {
            UpdateClearMinutes( value );
        }
        //else - silently ignore
    }

    private static boolean IsNotifPrefValue( String key, String identifier )
    {
        return key.compareTo(NOTIF_PREFS_KEY + "/" + identifier ) == 0;
    }

    private boolean LocationSuspended()
    {
        // Without a fresh location nothing counts as suspended.
        if( !mFreshLocation )
            return false;
        return WfNotifControl.GetInstance().IsSuspendedLocation(mLocation);
    }

    private void RegisterWiFiConfig()
    {
        ConfigNode cfg = CoreFactory.GetConfig();
        // These defaults survive if loading throws early; flags read before the failure keep their
        // loaded values and the rest keep their field initializers of true.
        int clear_meters = DEFAULT_CLEAR_METERS, clear_minutes = DEFAULT_CLEAR_MINUTES;
        ConfigBranch root = null;
        try
        {
            root = ((WfConfig) cfg).getNodeByPath(NOTIF_PREFS_KEY, true /*bCreate=*/);
            root.Open();
            mShowCaptive = GetOrSetServerClientSetting( root, "captive" );
            mShowOpen = GetOrSetServerClientSetting( root, "open" );
            mShowOpn = GetOrSetServerClientSetting( root, "opn" );
            clear_meters = GetOrSetInt32( root, "clear_meters", DEFAULT_CLEAR_METERS );
            clear_minutes = GetOrSetInt32( root, "clear_minutes", DEFAULT_CLEAR_MINUTES );
        }
        catch( WfException e )
        {
            //no biggy, we have internal defaults
            //just log the problem and move on
            WfLog.Warn(module,"Failed to load settings. All or some settings will use defaults. Error: " + e.toString());
        }
        finally {
            // Runs on success and failure; Close skips null when getNodeByPath threw before root
            // was assigned.
            Close(root);
        }

        //create the singleton regardless; default values are set if WfConfig is dead. 
        WfNotifControl.Create( CoreFactory.GetWeFiRootDir(), clear_meters, clear_minutes );

        //register for changes
        AddAsWfConfigObserver();
    }

    private void SetTop(TWiFiAvailability availability, AccessPoint ap )
    {
        mTopAvailability = availability;
        mTopAvailabilityInt = mTopAvailability.FromEnumToInt();
        mTopAccessPoint = ap;
    }


    private boolean ShouldReplaceRecommendedAccessPoint(TWiFiAvailability availability, AccessPoint ap )
    {
        // With no current top, the first report that passes the filters always wins.
        if( mTopAccessPoint == null )
            return true;
        // Higher rank wins; on equal rank only strictly better WiFi quality replaces, e.g. top
        // quality 3 is replaced by quality 4 but not by another 3, so the earlier report keeps
        // ties.
        int newval = availability.FromEnumToInt();
        if(newval > mTopAvailabilityInt)
        {
            return true;
        }
        else if(newval == mTopAvailabilityInt) // if same stength - check signal (i.e. for same OPN - one with larger bars replaces)
        {
            if( ap.GetWiFiQuality() > mTopAccessPoint.GetWiFiQuality() )
                    return true;
        }
        return false;
    }

    //change in the WfConfig settings
    private void UpdateClearMeters(ConfigValueBase value)
    {
        WfNotifControl notifControl = WfNotifControl.GetInstance();
        // Returns silently if no WfNotifControl instance exists.
        if( notifControl == null )
            return;
        // The current limit is the fallback, so an unreadable value leaves the limit unchanged.
        int clear_meters = GetInt32Value( value, notifControl.GetClearMeters(), "Clear - meters" );
        notifControl.SetClearMeters( clear_meters );
    }

    //change in WfConfig settings
    private void UpdateClearMinutes(ConfigValueBase value)
    {
        WfNotifControl notifControl = WfNotifControl.GetInstance();
        if( notifControl == null )
            return;
        int clear_minutes = GetInt32Value( value, notifControl.GetClearMinutes(), "Clear - minutes" );
        notifControl.SetClearMinutes(clear_minutes);
    }

    //change in WfConfig settings
    private boolean UpdateServerClientSetting(ConfigValueBase value, String component_name)
    {
        // An unreadable value falls back to enabled-by-server, which turns the category on.
        int param_val = GetInt32Value( value, TServerClientSetting.SCS_ENABLED_BY_SERVER.FromEnumToInt(), component_name );
        return UserServerSetting(param_val);
    }

    private static boolean UserServerSetting( int param_val)
    {
        // Only the enabled-by-server and enabled-by-user values enable a category; any other value
        // hides it.
        return param_val == TServerClientSetting.SCS_ENABLED_BY_SERVER.FromEnumToInt() ||
                param_val == TServerClientSetting.SCS_ENABLED_BY_USER.FromEnumToInt();
    }

    public String GetContributorsForDebug()
    {
        return mContributorsForDebug.toString();
    }

    @Override
    public TWiFiAvailability MostImportant()
    {
        return mTopAvailability;
    }

    //the notification has been cleared by the user
    public void OnNotificationCleared()
    {
        if( mFreshLocation )
        {
            WfNotifControl.GetInstance().OnNotificationCleared(mLocation);
        }
    }

    @Override
    public AccessPointItf RecommendedAccessPoint()
    {
        if (mTopAccessPoint == null)
            return null;
        return mTopAccessPoint;
    }

    public void Reset()
    {
        // Starts a new round: the debug list and the top result describe only reports since this
        // call.
        mContributorsForDebug.setLength(0); //clear
        SetTop(TWiFiAvailability.WFA_NONE, null);        
        WfLocationMgrItf locationMgr = CoreFactory.GetLocationMgr();
        mFreshLocation = false;
        // Freshness is passed in milliseconds: 9 * 60 * 1000 = 540000.
        if( locationMgr.HasFreshLocation(LOCATION_FRESHNESS_SECONDS * 1000))
        {
            mFreshLocation = true;
            mLocation.SetLatitude( locationMgr.GetLatitude() );
            mLocation.SetLongitude( locationMgr.GetLongitude() );
        }
        // Uses the location just stored, so a stale fix leaves notifications unsuspended.
        mSuspendedLocation = LocationSuspended();
        WfLog.Debug(module, "Notifications (captive,open,OPN) are " + (mSuspendedLocation?"":"not ") + "suspended in this location" );
    }

    public void Set(TWiFiAvailability availability, AccessPoint ap)
    {
        // Filtered categories return early without touching the top or the debug list; every other
        // availability goes straight to the comparison.
        switch (availability)
        {
        case WFA_CAPTIVE:
            if( !mShowCaptive || mSuspendedLocation)
                return;
            break;
        case WFA_OPEN:
            if( !mShowOpen || mSuspendedLocation)
                return;
            break;
        case WFA_OPN_ACCEPT_TERMS_REQUIRED: case WFA_OPN_AVAILABLE: case WFA_OPN_WRONG_CREDENTIALS:
            if( !mShowOpn || mSuspendedLocation)
                return;
            break;
        default:
            break;
        } 
        if( ShouldReplaceRecommendedAccessPoint( availability, ap ))
        {
            WfLog.Debug( module, "Set recommended ap: " + ap.ApString() + ", availability=" + availability );
            SetTop( availability, ap );
        }
        // At debug level 4 or above, every report that passed the filter is logged as
        // "ssid:availability", comma separated, whether or not it became the top.
        if( WfLog.mLevel >= 4 ) // debug level
        {
            if( mContributorsForDebug.length() > 0 )
                mContributorsForDebug.append(",");
            Ssid ssid = ap.GetSsid();
            mContributorsForDebug.append(ssid.toString()).append(':').append(availability);
        }
    }

    @Override
    public void WfConfig_OnValueChanged( String key, ConfigValueBase old_value, ConfigValueBase new_value )
    {
        // The old value is ignored; creation and change are handled identically.
        HandleWfConfigValueChange(key, new_value );
    }

    @Override
    public void WfConfig_OnValueCreated( String key, ConfigValueBase new_value )
    {
        HandleWfConfigValueChange(key, new_value );
    }

    @Override
    public void WfConfig_OnValueRemoved( String key, ConfigValueBase removed )
    {
        // Removal keeps the current in-memory values.
        WfLog.Warn( module, key + " removed. Highly unexpected. Ignoring.");
    }
}
