/*
 * Finds the device location and hands it, wrapped as a WeFiLocation stamped with the current time,
 * to the LocationDetectedListener given at construction. acquireCurrentLocation first checks for a
 * mock location, held in memory or read from a file on external storage. If there is none and the
 * minimum request interval has passed, it picks the best last-known fix across enabled providers
 * and sends it when it is under three seconds old. It then registers one-shot listeners on the
 * requested providers. Each WeFiLocationListener calls back unregisterLocationListener and then
 * onLocationDetected. s_lastLocation is static, so every instance and the static getters share it.
 */
package com.bratenor.infra.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;

import com.bratenor.datapolling.permissions.PermissionType;
import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.infra.os.factories.location.LocationManagerItf;
import com.bratenor.infra.permissions.WeFiPermissionMgr;
import com.bratenor.notifications.states.HashCombiner;
import com.bratenor.sdk.common.WeFiLocation;
import com.bratenor.sdk.common.WeFiLocationProvider;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.Logger;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;

public class WeFiLocationDetector implements LocationListenersHolder {

    /**
     * Time differences are taken as fix time minus a reference time, so a fix counts as fresh when
     * the difference is above -3000 ms. Example: fix at 10 000 and now 12 000 gives -2000, which
     * is accepted; now 14 000 gives -4000, which is rejected.
     */
    private static final long VALID_TIME_FRAME_LIMIT = -3000; // negative to make it older

    private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.Location);

    /**
     * Asks only the network and Google API providers, and only when location permission is held;
     * without permission nothing is requested.
     */
    public void acquireCurrentLocation() {
        try {
            if (WeFiPermissionMgr.isLocationPermitted()) {
                acquireCurrentLocation(EnumSet.of(WeFiLocationProvider.NETWORK, WeFiLocationProvider.GOOGLE_API));
            }
        }
        catch (SecurityException e) {
            LOG.e("SecurityException: acquireCurrentLocation()");
        }
    }

    @Override
    public void onLocationDetected(Location loc) {
        //verify loc good
        if (loc != null) {
            // Coordinates out of range are logged and dropped. Latitude exactly 180 is let through
            // because the no-location value from getNoLocation uses 180,180. Example: latitude 91
            // is dropped, latitude 180 passes.
            double lat = loc.getLatitude(), lon = loc.getLongitude();
            String invalidText = null;
            if (lat < -90 || (lat > 90 && lat != 180)) {
                invalidText = new StringBuilder().append("Bad latitude: ").append(lat).append(",loc=").append(loc)
                        .append(",provider=").append(loc.getProvider()).toString();
            } else if (lon < -180 || (lon > 180 && lon != 180)) {
                invalidText = new StringBuilder().append("Bad longitude: ").append(lon).append(",loc=").append(loc)
                        .append(",provider=").append(loc.getProvider()).toString();
            }

            if (null != invalidText) {
                LOG.e("onLocationDetected not valid: ", invalidText);
                return;
            }
        }

        // A null location skips the range check. updateTime is true, so the detection time is
        // recorded, and that time throttles the next acquireCurrentLocation.
        onLocationDetected(loc, true);
    }

    /**
     * Returns early when a mock location was sent. Otherwise it may resend a fresh last-known fix
     * and always re-requests the providers, but only once m_minLocReqInterval has passed since the
     * last detection.
     */
    public void acquireCurrentLocation(EnumSet<WeFiLocationProvider> provs) {
        try {
            //A mock location, if present, is sent instead of requesting a real one
            if (checkMockLocation()) {
                return;
            }
            // Skip if a location was detected within the minimum request interval
            if ((WeFiTimeType.currentTimeMillis() - m_lastLocationDetectedTime) >= m_minLocReqInterval) {
                // Captured before getLastLocation replaces s_lastLocation, so the previous and
                // refreshed values can both be compared against the no-location marker.
                boolean lastIsNoLocation = isNoLocation(s_lastLocation);
                // The returned WeFiLocation is ignored; the call is made only to refresh
                // s_lastLocation through innerGetLastLocation, which happens only when permission
                // is held.
                getLastLocation();
                if (s_lastLocation != null) {
                    long currentTime = WeFiTimeType.currentTimeMillis();
                    // Negative when the fix is older than now; for example a fix taken 2 s ago
                    // gives -2000.
                    long timeDiff = s_lastLocation.getTime() - currentTime;
                    if (timeDiff > VALID_TIME_FRAME_LIMIT) {
                        //Avoid resending the no-location value too often
                        boolean curIsNoLocation = isNoLocation(s_lastLocation);
                        // Example: both values are the no-location marker and the last send was 30
                        // s ago. 30 000 is less than 60 000, so nothing is sent.
                        if (lastIsNoLocation && curIsNoLocation && (WeFiTimeType.currentTimeMillis() - m_lastSentLocationTime) < INTERVAL_BETWEEN_SENDING_LOCATION) {
                            LOG.d("acquireCurrentLocation: Last fix was ", timeDiff, ", prev and current location equal to no location and not enough time between location sent");
                        } else {
                            LOG.d("acquireCurrentLocation: Last fix was ", timeDiff, ", sending location=", s_lastLocation);
                            // Goes through the public overload so the coordinate check runs and
                            // the detection time is updated.
                            onLocationDetected(s_lastLocation);
                            // Set only when a location is actually sent, so the one-minute
                            // no-location throttle counts from the last real send.
                            m_lastSentLocationTime = WeFiTimeType.currentTimeMillis();
                        }
                    }
                }
                //Also request a fresh location from the providers.
                innerRequestCurrentLocation(provs);
            } else {
                LOG.d("WeFiLocationDetector.acquireCurrentLocation: canceled because last location before less than " + m_minLocReqInterval + " miliseconds");
            }
        } catch (Throwable th) {
            // Any Throwable is reported and swallowed, so callers never see a failure from this
            // method.
            ErrorReportsMngr.errorReport(th, "acquireCurrentLocation exception");
        }
    }

    /**
     * Shared by real fixes and resends. A stored mock always replaces the incoming location.
     * updateTime decides whether this call resets the request-interval throttle.
     */
    private void onLocationDetected(Location loc, boolean updateTime) {
        //Check if mock location present, if true get location from mock issued earlier
        if (m_mockLocation != null) {
            LOG.w("WeFiLocationDetector.onLocationDetected - replace location with m_mockLocation");
            m_mockLocation.setTime(WeFiTimeType.currentTimeMillis()); //Use the current time instead of the mock's own time
            loc = m_mockLocation;
        }
        final Location findedLocation = loc;
        final long currentTime = WeFiTimeType.currentTimeMillis();
        if (updateTime) {
            m_lastLocationDetectedTime = currentTime;
        }
        // Elapsed time since the last provider request; it is the full clock value when no request
        // has started yet, since the start time defaults to 0.
        LOG.d(HashCombiner.concatLong(currentTime - m_startRequestLocationTime, "WeFiLocationListener: took "), " millis", " speed = ", findedLocation.hasSpeed(), "/",
                findedLocation.getSpeed(), " loc=", findedLocation, ", provider=", getProviderName(findedLocation));
        WeFiLocation location = new WeFiLocation(findedLocation);
        location.setWeFiTime(currentTime);
        m_locationDetectedListener.onLocationDetected(location);
        // Stored after notifying, so later last-known selection compares provider fixes against
        // the location that was just delivered.
        s_lastLocation = findedLocation;
    }

    /**
     * minLocReqInterval of 0 selects on-demand mode, in which no passive listener is registered
     * and the throttle in acquireCurrentLocation always passes.
     */
    public WeFiLocationDetector(LocationDetectedListener listener, long minLocReqInterval, float minLocReqDistance) {
        this.m_locationDetectedListener = listener;
        m_minLocReqInterval = minLocReqInterval;
        m_minLocReqDistance = minLocReqDistance;
        getLastLocation(); //Initializes s_lastLocation.
        // One listener is made per provider value and reused across requests, so removeUpdates in
        // unregisterLocationListener finds the same objects that were registered.
        for (WeFiLocationProvider locPrv : WeFiLocationProvider.values()) {
            m_lctns.put(locPrv, new WeFiLocationListener(this, locPrv));
        }
        if (m_minLocReqInterval != 0) {
            //The passive listener monitors location changes requested by other apps.
            //It is not registered in the on-demand mode (minLocReqInterval==0).
            registerPassiveListener();
        }
        // Seeds the baseline that isNetworkLocationServiceChangedToEnable compares against.
        s_lastNetworkLocationServiceEnable = isNetworkLocationProviderEnabled();
    }

    /**
     * Returns true only when a mock location was delivered. An in-memory mock wins; otherwise the
     * file is read only if external storage write permission is enabled and the file exists.
     */
    private boolean checkMockLocation() {

        if (m_mockLocation != null) {
            sendMockLocation();
            return true;
        }
        if (PermissionType.WRITE_EXTERNAL_STORAGE.enabled()) {
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/wefi/location.txt");
            if (file.exists()) {
                try {

                    String locFilePath = file.getPath();
                    FileReader is = new FileReader(locFilePath);
                    // Reads at most 1024 characters in one read and splits at the first ", " into
                    // two parts. Example: "32.1, 34.8" gives latitude 32.1 and longitude 34.8.
                    char[] buf = new char[1024];
                    is.read(buf);
                    is.close();
                    String[] locationValues = new String(buf).split(", ", 2);
                    // Once assigned, the mock stays in memory, so later calls take the early
                    // return above and do not read the file again.
                    m_mockLocation = new Location(LocationManager.GPS_PROVIDER);
                    double lat = Double.valueOf(locationValues[0]);
                    double lng = Double.valueOf(locationValues[1]);

                    m_mockLocation.setLatitude(lat);
                    m_mockLocation.setLongitude(lng);
                    m_mockLocation.setTime(WeFiTimeType.currentTimeMillis());
                    sendMockLocation();
                    LOG.w("checkMockLocation.acquireCurrentLocation - location from file: ", file.getPath(), " latitude: ", lat, ", longitude: ", lng);
                    return true;
                } catch (FileNotFoundException e) {
                    LOG.e("checkMockLocation.acquireCurrentLocation: location file not found exception " + e.getMessage());
                } catch (IOException e) {
                    LOG.e("checkMockLocation.acquireCurrentLocation: location file IO exception " + e.getMessage());
                }
            }
        } else {
            LOG.d("checkMockLocation: cant read moack location from file, no external storage permission");
        }
        return false;
    }

    /**
     * Never returns null. Without permission, or when no provider yields a location, it returns
     * the no-location placeholder stamped with the current time.
     */
    public static WeFiLocation getLastLocation() {
        WeFiLocation weFiLocation = null;
        try {
            if (WeFiPermissionMgr.isLocationPermitted()) {
                Location location = innerGetLastLocation();
                if (location != null) {
                    weFiLocation = new WeFiLocation(location);
                    weFiLocation.setWeFiTime(WeFiTimeType.currentTimeMillis());
                } else {
                    weFiLocation = new WeFiLocation(getNoLocation());
                    weFiLocation.setWeFiTime(WeFiTimeType.currentTimeMillis());
                }
            }
        } catch (SecurityException e) {
            LOG.e("SecurityException: getLastLocation()");
        }
        if (weFiLocation == null) {
            weFiLocation = new WeFiLocation(getNoLocation());
            weFiLocation.setWeFiTime(WeFiTimeType.currentTimeMillis());
        }
        return weFiLocation;
    }

    /**
     * Latitude 180 is outside the valid range, which lets isNoLocation and onLocationDetected
     * recognise this value as the no-location marker.
     */
    private static Location getNoLocation() {
        Location noLocation = new Location(LocationManager.NETWORK_PROVIDER);
        noLocation.setLatitude(180);
        noLocation.setLongitude(180);
        noLocation.setAccuracy(3456);
        noLocation.setTime(WeFiTimeType.currentTimeMillis());
        return noLocation;
    }

    private static String getProviderName(Location l) {
        return (l != null) ? l.getProvider() : "no_provider";
    }

    /**
     * Collects the last-known fix of each enabled provider, plus the previous s_lastLocation,
     * takes the newest, then lets resolveBestLocation swap in a slightly older but more accurate
     * one. The result is stored in s_lastLocation and returned.
     */
    private static Location innerGetLastLocation() {

        // The per-provider trace is built only when the Location section allows log level 3, which
        // avoids the string work otherwise.
        StringBuilder logStr = Logger.isLevelAllowed(LogSection.Location, 3) ? new StringBuilder() : null;
        Location mostUpdateLoc = null;
        try {
            LocationManagerItf locMng = OsObjects.factory().locationManager();
            List<String> providers = locMng.getProviders(true);
            // Cleared on each call, so the candidate list holds only this call's locations.
            s_enableProviderLocations.clear();
            if (providers == null || providers.isEmpty()) {
                LOG.d("getLastLocation - providers is null or empty, return");
                s_lastLocation = getNoLocation();
                return null;
            }
            Location l = null;
            boolean lastLocationFound = false;
            for (String p : providers) {
                l = locMng.getLastKnownLocation(p);

                if (l != null) {
                    // Identity comparison: if a provider returns the very object already stored,
                    // it is not added a second time below.
                    if (l == s_lastLocation) {
                        lastLocationFound = true;
                    }
                    if (null != logStr) {
                        logStr.append(locLogStr(l));
                    }
                    s_enableProviderLocations.add(l);
                    // Keeps the newest fix; when two times are equal, the earlier provider in the
                    // list wins.
                    if ((mostUpdateLoc == null) || (l.getTime() > mostUpdateLoc.getTime())) {
                        mostUpdateLoc = l;
                    }
                }
                else if (null != logStr) {
                    logStr.append(p).append(":[null] ");
                }

            }
            // The previous last location stays a candidate even when no provider reports it, so a
            // mock or an earlier fix can still be chosen.
            if (s_lastLocation != null && lastLocationFound == false){
                if(logStr != null){
                        logStr.append(BaseUtilExt.buildStr("last=", locLogStr(s_lastLocation)));

                }
                s_enableProviderLocations.add(s_lastLocation);
                if ((mostUpdateLoc == null) || (s_lastLocation.getTime() > mostUpdateLoc.getTime())) {
                    mostUpdateLoc = s_lastLocation;
                }
            }

            // s_lastLocation starts as the newest fix, and each candidate is then checked against
            // the current choice in list order.
            if (mostUpdateLoc != null){
                s_lastLocation = mostUpdateLoc;
                long mostUpdateTime = mostUpdateLoc.getTime();
                //check the last location
                for (Location enableProviderLocation : s_enableProviderLocations) {
                    resolveBestLocation(enableProviderLocation, mostUpdateTime);
                }
            }
            else {
                LOG.d("getLastLocation - providers is not null but mostUpdateLoc is null");
                s_lastLocation = getNoLocation();
            }
        } catch (Throwable e) {
            ErrorReportsMngr.errorReport(e, "getLastLocation exception");
        }
        if (null != logStr) {
            LOG.d("getLastLocation: returning", s_lastLocation, ", mostUpdateTime=", (mostUpdateLoc != null) ? mostUpdateLoc.getTime() : "null", " ", logStr);
        }
        // Returns s_lastLocation, which after resolveBestLocation may differ from mostUpdateLoc.
        return s_lastLocation;
    }

    private void innerRequestCurrentLocation(EnumSet<WeFiLocationProvider> provs) {
        // Passing null removes every provider listener before re-registering, so no listener is
        // registered twice.
        unregisterLocationListener(null);
        this.syncedInnerRequestCurrentLocation(provs);
    }

    /**
     * True only when permission is held and the enabled list is empty or contains just the passive
     * provider. Example: ["passive"] gives true, ["passive","network"] gives false.
     */
    public static boolean isAllLocationServicesDisabled() {
        try {
            if (WeFiPermissionMgr.isLocationPermitted()) {
                LocationManagerItf locMng = OsObjects.factory().locationManager();
                List<String> providers = locMng.getProviders(true);
                //No enabled providers, or only the passive one
                if (providers == null || providers.isEmpty() || (providers.size() == 1 && providers.contains(WeFiLocationProvider.PASSIVE.getName()))) {
                    LOG.d("isAllLocationServicesDisabled - all providers not available");
                    // Result unused here; the call only produces its log line.
                    isNetworkLocationProviderEnabled();
                    return true;
                }
            }
        }
        catch (SecurityException e) {
            LOG.e("SecurityException: isAllLocationServicesDisabled()");
        }
        return false;
    }

    /**
     * Reads the platform LocationManager directly instead of the factory wrapper.
     */
    public static boolean isNetworkLocationProviderEnabled() {
        String providers = null;
        try {
            if (WeFiPermissionMgr.isLocationPermitted()) {
                LocationManager locMng = (LocationManager) SingleWeFiApp.getInstance().App().getSystemService(Context.LOCATION_SERVICE);
                if (locMng != null) {
                    // The enabled list is turned into a bracket-free string such as "gps,
                    // network", and the network name is then found by substring match.
                    providers = locMng.getProviders(true).toString().replace("]", "").replace("[", "");
                }
            }
        }
        catch (SecurityException e) {
            LOG.e("SecurityException: isNetworkLocationProviderEnabled()");
        }
        boolean secureAns = providers != null && providers.contains(WeFiLocationProvider.NETWORK.getName());
        LOG.d("TST", HashCombiner.concatBoolean("secureAns: ", secureAns));
        return secureAns;
    }

    /**
     * Edge-triggered: true only when the network provider went from disabled to enabled since the
     * previous call or the constructor. Example: false then true gives true; true then true gives
     * false.
     */
    public static boolean isNetworkLocationServiceChangedToEnable() {
        boolean enabled = isNetworkLocationProviderEnabled();
        boolean newLocationServiceState = false;
        if (!s_lastNetworkLocationServiceEnable && enabled) {
            LOG.d("WeFiLocationDetector.isNetworkLocationServiceChangedToEnable returns true");
            newLocationServiceState = true;
        }
        s_lastNetworkLocationServiceEnable = enabled;
        // While network location is disabled, the shared last location is reset to the no-location
        // marker.
        if (!enabled){
          s_lastLocation = getNoLocation();
        }
        return newLocationServiceState;
    }

    /**
     * A null location is not treated as the no-location marker.
     */
    private boolean isNoLocation(Location location) {
        if (location != null){
            return BaseUtilExt.isNoLocationValues(location.getLatitude(), location.getLongitude());
        }
        return false;
    }

    private static String locLogStr(Location location) {
        if (location == null) {
            return "null";
        }
        else return  (BaseUtilExt.buildStr("{", location.getProvider(), ":[(", location.getLatitude(), ",", location.getLongitude(), "), acc ", location.getAccuracy(),
                ", provder=", location.getProvider(), " date ", WeFiTimeType.MONTH_DAY_TIME_MS.localTimeFromUtcMillis(location.getTime()), "]}"));

    }

    /**
     * Registers at most once, because of the null guard. The passive listener uses the configured
     * interval and distance and delivers callbacks on the main looper.
     */
    private void registerPassiveListener() {
        try {
            if (WeFiPermissionMgr.isLocationPermitted()) {
                if (m_passiveLctnLstnr == null) {
                    m_passiveLctnLstnr = new WeFiLocationListener(this, WeFiLocationProvider.PASSIVE);
                    LocationManagerItf locMng = OsObjects.factory().locationManager();
                    locMng.requestLocationUpdates(WeFiLocationProvider.PASSIVE.getName(), m_minLocReqInterval, m_minLocReqDistance, m_passiveLctnLstnr, Looper.getMainLooper());
                }
            }
        }
        catch (SecurityException e) {
            LOG.e("SecurityException: registerPassiveListener()");
        }
    }

    /**
     * Candidates never beat mostUpdateTime, since it is the maximum, so a swap happens only for
     * fixes less than 3 s older that are more accurate than the current choice. Example: newest at
     * 10 000 with accuracy 50, candidate at 8 500 with accuracy 20: -1500 > -3000 and -30 < 0, so
     * it is replaced.
     */
    private static void resolveBestLocation(Location enableProviderLocation, long mostUpdateTime) {
        // With no current location, any candidate is taken.
        boolean replaceWithNew = true;
        long timeDiff = 0;
        float accuracyDiff = 0;
        if (s_lastLocation != null) {
            timeDiff = enableProviderLocation.getTime() - mostUpdateTime;
            if(!enableProviderLocation.hasAccuracy() || enableProviderLocation.getAccuracy() <= 0){
                final int noLocationAccuracy = 3456; //same accuracy as the no-location value
                LOG.w("Bad accuracy was given, changing to", noLocationAccuracy, " for ", enableProviderLocation);
                // Mutates the candidate itself, so the substituted accuracy also shows in the
                // stored location.
                enableProviderLocation.setAccuracy(noLocationAccuracy);
            }
            accuracyDiff = enableProviderLocation.getAccuracy() - s_lastLocation.getAccuracy();

            // Replace when newer, or when not too old and more accurate
            replaceWithNew = timeDiff > 0 || (timeDiff > VALID_TIME_FRAME_LIMIT && accuracyDiff < 0);
        }
        if (replaceWithNew) {
            s_lastLocation = enableProviderLocation;
            LOG.d("WeFiLocationDetector.getLastLocation: Replace last location, timeDiff=", timeDiff, ", accuracyDiff=", accuracyDiff, ", New Location = ", s_lastLocation);
        }
    }

    /**
     * Delivers through a new GPS listener that is never registered, so onLocationDetected runs
     * later on the pool. s_lastLocation is set right away.
     */
    private void sendMockLocation() {
        LOG.i("Mock location activated: ", m_mockLocation);
        new WeFiLocationListener(this, WeFiLocationProvider.GPS).onMockLocation(m_mockLocation);
        s_lastLocation = m_mockLocation;
    }

    /**
     * Requests updates with zero interval and zero distance from each requested provider that is
     * enabled. The listener unregisters on its first fix, which makes each request one-shot.
     */
    private void syncedInnerRequestCurrentLocation(EnumSet<WeFiLocationProvider> provs) {
        try {
            if (WeFiPermissionMgr.isLocationPermitted()) {
                LocationManagerItf locMng = OsObjects.factory().locationManager();
                StringBuilder reqProvs = new StringBuilder("(");

                // Start time for the elapsed-time figure logged in onLocationDetected.
                m_startRequestLocationTime = WeFiTimeType.currentTimeMillis();
                for (WeFiLocationProvider locPrv : provs) {
                    String nm = locPrv.getName();
                    if (locMng.isProviderEnabled(nm)) {
                        WeFiLocationListener listener = m_lctns.get(locPrv);
                        if (listener != null) {
                            try {
                                locMng.requestLocationUpdates(nm, 0L, 0.0F, listener, Looper.getMainLooper());
                                reqProvs.append(locPrv).append(" ");
                            } catch (SecurityException e) {
                                LOG.e("SecurityException: innerRequestCurrentLocation()");
                            }
                        }
                    }
                }
                LOG.i("acquireCurrentLocation: requestedProviders=", reqProvs, ") available providers=", locMng.getProviders(true));
            } else {
                LOG.i("acquireCurrentLocation: aborted due to location permissions not granted");
            }
        } catch (Throwable th) {
            LOG.ex(th);
        }
    }

    /**
     * Clears the field after removal so registerPassiveListener can register again.
     */
    private void unregisterPassiveListener() {
        try {
            if (WeFiPermissionMgr.isLocationPermitted()) {
                if (m_passiveLctnLstnr != null) {
                    LocationManagerItf locMng = OsObjects.factory().locationManager();
                    String provName = m_passiveLctnLstnr.getProviderName();
                    locMng.removeUpdates(m_passiveLctnLstnr, provName);
                    // now get rid of its location listener
                    m_passiveLctnLstnr = null;
                }
            }
        }
        catch (SecurityException e) {
            LOG.e("SecurityException: unregisterPassiveListener()");
        }
    }

    /************ Mock Location **************/
    public void setMockLocation(WeFiLocation location) {
        // Copies the fields into a new Location; the original time is kept here, but
        // onLocationDetected overwrites it with the current time before sending.
        m_mockLocation = new Location(location.getLocationProvider().getName());
        m_mockLocation.setAccuracy(location.getAccuracy());
        m_mockLocation.setLatitude(location.getLatitude());
        m_mockLocation.setLongitude(location.getLongitude());
        m_mockLocation.setTime(location.getOriginalTime());
    }

    /**
     * Removes only the passive listener; the one-shot provider listeners are left to unregister on
     * their own fix.
     */
    public void stop() {
        unregisterPassiveListener();
    }

    /* The listener is unregistered when location is received */
    @Override
    public void unregisterLocationListener(WeFiLocationListener caller) {
        // Removes every provider listener, not just the caller; the caller is used only for the
        // log line. The passive listener is not in m_lctns, so it stays registered.
        try {
            StringBuilder reamoveUpdatesProvs = new StringBuilder();
            LocationManagerItf locMng = OsObjects.factory().locationManager();
            if (m_lctns != null && m_lctns.size() > 0) {
                for (WeFiLocationListener l : m_lctns.values()) {
                    locMng.removeUpdates(l, l.getProviderName());
                    reamoveUpdatesProvs.append(l).append(",");
                }
            }
            LOG.v("unregisterLocationListener finished, caller=", caller, ", removed updates for: ", reamoveUpdatesProvs);
        } catch (Throwable th) {
            LOG.ex(th);
        }
    }

    /**
     * Static, so it is shared by every instance and by the static getters.
     */
    private static Location s_lastLocation = null;
    private static boolean s_lastNetworkLocationServiceEnable = false;
    /**
     * Scratch list rebuilt on each innerGetLastLocation call.
     */
    private static ArrayList<Location> s_enableProviderLocations = new ArrayList<Location>();
    private WeFiLocationListener m_passiveLctnLstnr;
    private EnumMap<WeFiLocationProvider, WeFiLocationListener> m_lctns = new EnumMap<>(WeFiLocationProvider.class);
    private LocationDetectedListener m_locationDetectedListener;
    private long m_startRequestLocationTime;
    /**
     * Starting at 0 makes the first acquireCurrentLocation pass the interval check.
     */
    private long m_lastLocationDetectedTime = 0;
    private long m_lastSentLocationTime = 0;
    /**
     * With 0, the interval check always passes as long as the clock does not go backwards.
     */
    private long m_minLocReqInterval;
    private Location m_mockLocation;
    private float m_minLocReqDistance;
    /**
     * 60 000 ms between repeated sends of the no-location marker.
     */
    private static final long INTERVAL_BETWEEN_SENDING_LOCATION = 1000*60; // min
}
