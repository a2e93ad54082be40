/*
 * Tracks the Wi-Fi profiles the device knows by turning each WifiConfiguration into a
 * WeFiApProfile, and reports which ones appeared or disappeared between calls. init must run
 * first: it loads the last snapshot from a file in the home directory, or falls back to the
 * current list, reports pre-existing profiles once using a flag kept in EnginePrefs, and sets
 * m_initDone so getChangedProfiles starts working. Each later getChangedProfiles call compares the
 * fresh list with m_latestProfs, tags creations and removals, rewrites the snapshot when something
 * changed, and merges the changes into m_latestProfs. onProfileAddedByWeFi and
 * onProfileRemovedFromWeFi record the app's own actions so the next comparison can attribute them.
 * removeAllowedProfiles and removeOldProfiles delete app-created profiles through WiFiCommands.
 */
package com.bratenor.engine;

import common.TextBuilder;

import android.net.wifi.WifiConfiguration;

import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.engine.logic.crossplatform.CrossPlatformBridgeImpl;
import com.bratenor.engine.util.CrossConversion;
import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.ext.util.infra.GlobalExt;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.infra.os.factories.WiFiCommands;
import com.bratenor.sdk.common.GsonConvert;
import com.bratenor.sdk.common.ZennoViaEncryptionType;
import com.bratenor.sdk.common.WeFiApAffinity;
import com.bratenor.sdk.common.WeFiApProfile;
import com.bratenor.sdk.common.WeFiApProfile.ERemovedBy;
import com.bratenor.sdk.common.WeFiProfileChange;
import com.bratenor.sdk.common.WeFiProfileCreator;
import com.bratenor.types.core.WfProfileItf;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.types.hes.TProfileStatus;
import com.bratenor.util.infra.TextUtil;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.Logger;
import com.bratenor.util.infra.log.LoggerWrapper;
import com.bratenor.util.types.Ssid;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class ProfilesTracker
  {
    /**
     * getDiffs skips any profile with this SSID, so it is never reported as created or removed.
     */
    private static final String DUMMY_SSID_STR_FOR_EAPSIM = "Acmenet EAP-SIM test profile";
    public static final Ssid DUMMY_SSID_FOR_EAPSIM_TEST = Ssid.FromString(DUMMY_SSID_STR_FOR_EAPSIM);
    public static final TEncMode DUMMY_ENC_MODE_FOR_EAPSIM_TEST = TEncMode.ENC_WPA2_ENTERPRISE;
    public static final String DUMMY_MAC_FOR_EAPSIM_TEST = "00:00:00:00:00:01";
    /**
     * Written as the first line of the snapshot file. loadProfilesSnapshot accepts a file only
     * when its first line starts with this text; otherwise it rebuilds the baseline from the live
     * list.
     */
    private static final String m_profilesCacheVerStr = "V3";
    // allow engine to increase maxProfiles each time within 5:
    private static final int TEMPORARY_MAX_PROFILES_INCREASE = 5;
    private static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.Engine);
    /**
     * Last known profile set. It stays null until init sets it, and it is also null when the
     * conversion ran with Wi-Fi off. While it is null, getChangedProfiles reports pre-existing
     * profiles instead of differences, and onProfileRemovedFromWeFi returns false.
     */
    private HashSet<WeFiApProfile> m_latestProfs = null;
    /**
     * Profiles the app reported adding since the last comparison. markProfilesAsCreatedByWeFi
     * consults this set and clears it.
     */
    private HashSet<WeFiApProfile> m_AddedProfs = new HashSet<WeFiApProfile >();
    private WiFiCommands m_wifiCmds;
    /**
     * Set only at the end of init. Until then getChangedProfiles returns null.
     */
    private boolean m_initDone = false;
    /**
     * Mirrors the EnginePrefs flag, so the pre-existing list is reported at most once across
     * instances that share those prefs.
     */
    private boolean m_preExistingCheckDone;
    private File m_profSnapshot;
    // will be taken from settings
    private int m_maxProfilesAllowed;

    /**
     * If settingChanger is null or throws, m_maxProfilesAllowed stays 0. removeOldProfiles then
     * treats every eligible open profile as excess.
     */
    public ProfilesTracker(WiFiCommands wifiCmds)
    {
        m_wifiCmds = wifiCmds;
        // snapshot file of the known profiles, loaded on init if it exists
        m_profSnapshot = new File(SingleWeFiApp.getInstance().getHomeDir(), "profilesSnapshot.txt");
        m_preExistingCheckDone = EnginePrefs.getInstance().getPreExistingProfilesCheckDone();
        try {
            if(SingleWeFiApp.settingChanger() != null)
                m_maxProfilesAllowed = SingleWeFiApp.settingChanger().getMaxProfiles();
        }catch(Exception e){
            e.printStackTrace();
        }
        LOG.d("ProfilesTracker pre existing check ", m_preExistingCheckDone);
    }

    /**
     * Brings the baseline up to date after a comparison. The first call adopts allActive as the
     * baseline, and allActive may be null when Wi-Fi was off. Later calls apply removals before
     * additions, so a profile that appears in both lists ends up present. Null lists leave the
     * baseline unchanged.
     */
    private void MergeProfiles(HashSet<WeFiApProfile> allActive, ArrayList<WeFiApProfile> addedWefiOnes, ArrayList<WeFiApProfile> removedWefiOnes)
      {
        if (m_latestProfs == null)
          {
            m_latestProfs = allActive;
            return;
          }
        // remove removedWefiOnes from m_latestProfs
        if (removedWefiOnes != null)
          {
            for (WeFiApProfile prof : removedWefiOnes)
              {
                m_latestProfs.remove(prof);
              }
          }
        if (addedWefiOnes != null)
          {
            for (WeFiApProfile prof : addedWefiOnes)
              {
                m_latestProfs.add(prof);
              }
          }
      }

    // for example, when thisProfs includes A,B,C,D,E and refProfs includes B,C
    // the diffs will hold: A,D,E
    private ArrayList<WeFiApProfile> getDiffs(HashSet<WeFiApProfile> thisProfs, HashSet<WeFiApProfile> refProfs,
                                              WeFiProfileChange change)
      {
        ArrayList<WeFiApProfile> diffs = new ArrayList<WeFiApProfile>();
        // If either set is null the result is an empty list. getChangedProfiles therefore finds no
        // changes while the baseline is null.
        if ((thisProfs != null) && (refProfs != null))
          {
            for (WeFiApProfile prof : thisProfs)
              {
                if (!refProfs.contains(prof))
                  {
                    String currSsid = prof.getSsid();
                    // A null SSID also drops the profile. The change tag is written onto the same
                    // instance held in thisProfs, so the source set sees the tag too.
                    if ((currSsid != null) && (currSsid.equals(DUMMY_SSID_STR_FOR_EAPSIM) == false))
                      {
                        prof.setChange(change);
                        diffs.add(prof);
                      }
                  }
              }
          }
        return diffs;
      }

    /**
     * Returns null only for a configuration without an SSID. If a later step throws, the error is
     * reported and the partly filled profile is still returned instead of null.
     */
    private WeFiApProfile apProfileFromWiFiConf(WifiConfiguration wifiConf)
      {
        WeFiApProfile apProfile = null;
        // profiles without a name are excluded
        if (wifiConf.SSID == null)
          {
            LOG.w("ProfilesTracker Cannot create ApProfile: ", wifiConf);
            return null;
          }
        try
          {
            apProfile = new WeFiApProfile();
            // WifiConfiguration SSIDs usually carry surrounding double quotes. They are stripped
            // so the SSID matches keys built from plain Ssid values.
            String ssid = TextUtil.removeDoubleQuotes(wifiConf.SSID);
            apProfile.setSsid(ssid);

            apProfile.setBssid(wifiConf.BSSID);
            TEncMode encMode = m_wifiCmds.getWifiConfigurationEncMode(wifiConf);
            apProfile.setEncType(CrossConversion.fromTEncMode(encMode));
            TProfileStatus status = m_wifiCmds.getProfileStatus(wifiConf);
            WeFiProfileCreator creator;
            // Only a status known to be created by WeFi maps to WEFI_PUBLIC, and only a status
            // known not to be maps to FOREIGN. Every other status maps to UNKNOWN.
            switch (status)
              {
                case PFS_HAS_PROFILE_CREATED_BY_WEFI:
                  creator = WeFiProfileCreator.WEFI_PUBLIC;
                  break;
                case PFS_HAS_PROFILE_NOT_CREATED_BY_WEFI:
                  creator = WeFiProfileCreator.FOREIGN;
                  break;
                case PFS_NO_PROFILE:
                case PFS_HAS_PROFILE_UNKNOWN_IF_CREATED_BY_WEFI_OR_NOT:
                case PFS_UNKNOWN:
                  creator = WeFiProfileCreator.UNKNOWN;
                  break;
                default:
                  // This throw is caught by the Throwable handler below. The profile then comes
                  // back with no creator and no priority set.
                  throw new UnsupportedOperationException("Unknwon profile status: " + status);

              }
            apProfile.setCreator(creator);
            apProfile.setPriority(wifiConf.priority);
          }
        catch (Throwable ex)
          {
            ErrorReportsMngr.errorReport(ex);
          }
        return apProfile;
      }

    /**
     * Returns null, not an empty set, when the list is null or Wi-Fi is off. Callers treat null as
     * "state unknown": MergeProfiles keeps the old baseline, and getDiffs reports nothing.
     */
    private HashSet<WeFiApProfile> convertToWeFiApProfile(List<WifiConfiguration> wiFiConfs)
      {
        HashSet<WeFiApProfile> apProfiles = null;
        if ((wiFiConfs != null) && (m_wifiCmds.isOn()))// when wifi on
          {
            apProfiles = new HashSet<WeFiApProfile>();
            WeFiApProfile apProf;
            for (WifiConfiguration wifiConf : wiFiConfs)
              {
                apProf = apProfileFromWiFiConf(wifiConf);
                if (apProf != null)
                    apProfiles.add(apProf);
              }
          }
        return apProfiles;
      }

    /**
     * The file format is the version line followed by one JSON object per line.
     * loadProfilesSnapshot reads the same format back. On an IOException the old file may be left
     * partly written, and the failure is only logged.
     */
    private void saveProfilesSnapshot(HashSet<WeFiApProfile> apProfiles)
      {
        try // write all current profiles into the snapshot file
          {
            FileOutputStream fos = new FileOutputStream (m_profSnapshot);
            OutputStreamWriter profSnapWrtier = new OutputStreamWriter(fos);

            profSnapWrtier.append(m_profilesCacheVerStr).append("\n");
            for (WeFiApProfile ap : apProfiles)
              {
                String jsonStr = GsonConvert.writeToJson(ap);
                String str = BaseUtilExt.buildStr(jsonStr, "\n");
                profSnapWrtier.append(str);
                LOG.v("ProfilesTracker adding profile to snapshot ",  ap);
              }
            profSnapWrtier.flush();
            profSnapWrtier.close();
            fos.close();
          }
        catch (IOException ex)
          {
            LOG.e("ProfilesTracker error writing to acmenet profile snapshot ", ex);
          }
      }

    /**
     * Pairs a configuration with its last-connected time so removeOldProfiles can sort candidates
     * from oldest to newest.
     */
    public static final class PriorityWifiConfiguration implements Comparable<PriorityWifiConfiguration>
    {
        private WifiConfiguration m_wifiConfig;
        public long m_lastAcessTime;


        @Override
        public boolean equals(Object o)
        {
            if(super.equals(o))
                return true;
            if(!(o instanceof PriorityWifiConfiguration))
                return false;
            PriorityWifiConfiguration other = (PriorityWifiConfiguration)o;
            // Equality needs both the same time and the same networkId. hashCode uses only
            // networkId, which stays consistent because equal objects always share a networkId.
            return ((m_lastAcessTime == other.m_lastAcessTime) && (m_wifiConfig.networkId == other.m_wifiConfig.networkId));
        }


        public PriorityWifiConfiguration(WifiConfiguration conf, long lastAcessTime) {
            m_wifiConfig = conf;
            m_lastAcessTime = lastAcessTime;
        }

        public static WifiConfiguration getWifiConfig(PriorityWifiConfiguration prio) {
            return prio.m_wifiConfig;
        }

        @Override
        public  int hashCode()
        {
            final int prime = 31;
            int result = 17;
            result = prime * result + m_wifiConfig.networkId;
            return result;
        }

        @Override
        public int compareTo(PriorityWifiConfiguration another)
        {
            // The times are compared as a long difference and collapsed to -1, 0 or 1, because the
            // long itself can't be returned as an int. Example: times 100 and 250 give -150, which
            // becomes -1, so the older entry sorts first. Equal times fall back to networkId
            // order.
            long result = (this.m_lastAcessTime - another.m_lastAcessTime);
            if(result == 0)
                result = (long) (this.m_wifiConfig.networkId - another.m_wifiConfig.networkId);
            return (result > 0) ? 1 : ((result < 0) ? -1 : 0);
        }
    }

    /**
     * Logs only when level 2 is allowed for the Engine section. It flushes a record every 10
     * profiles to keep each record bounded. Example: 23 profiles produce three records: the header
     * with 10 entries, then 10 entries, then 3.
     */
    private void logProfiles(String msg, HashSet<WeFiApProfile> profsToLog)
      {
        if (Logger.isLevelAllowed(LogSection.Engine, 2)
            && (profsToLog != null))
          {
            int i = 0;
            StringBuilder sb = TextBuilder.startBuilder(msg);
            sb.append(profsToLog.size());
            sb.append("\n");
            for (WeFiApProfile currProf : profsToLog)
              {
                sb = sb.append(currProf);
                sb.append("\n");
                i++;
                if (i % 10 == 0)
                  {
                    LOG.v(sb);
                    sb = new StringBuilder();
                  }
              }
            if (sb.length() > 0)
                LOG.v(sb);
          }

      }

    /**
     * Returns null before init, when Wi-Fi is off, or when nothing changed. Otherwise creations
     * come first, then removals. Example: baseline {A,B} and current {B,C} give [C created, A
     * removed].
     */
    public WeFiApProfile[] getChangedProfiles(List<WifiConfiguration> wiFiConfs)
      {
        WeFiApProfile[] result = null;
        if (m_initDone && (m_wifiCmds.isOn()))// when wifi is on
          {
            HashSet<WeFiApProfile> apProfiles = convertToWeFiApProfile(wiFiConfs);

            ArrayList<WeFiApProfile> addedProfs = null;
            ArrayList<WeFiApProfile> removedProfs = null;
            if (apProfiles != null)
              {
                // calculate creations
                addedProfs = getDiffs(apProfiles, m_latestProfs, WeFiProfileChange.PROFILE_CREATED);
                // calculate removals
                removedProfs = getDiffs(m_latestProfs, apProfiles, WeFiProfileChange.PROFILE_REMOVED);
                // The removal list holds the baseline's own instances. A WEFI or USER_FROM_WEFI
                // mark set earlier by onProfileRemovedFromWeFi is therefore still on them when
                // this runs.
                markProfilesErasedByUser(removedProfs, apProfiles);
                // we can then check if any profiles were created by the app:
                markProfilesAsCreatedByWeFi(addedProfs);
                // build results
                int numOfProfs = addedProfs.size() + removedProfs.size();
                // The snapshot is rewritten only when at least one change was found, so an
                // unchanged list costs no file write.
                if (numOfProfs > 0)
                  {
                    int j = 0;
                    result = new WeFiApProfile[addedProfs.size() + removedProfs.size()];
                    if(addedProfs.size() > 0)
                        LOG.d("ProfilesTracker detected creation ", addedProfs);
                    for (WeFiApProfile creationEvent : addedProfs)
                      {
                        result[j] = creationEvent;
                        j++;
                      }
                    if(removedProfs.size() > 0)
                        LOG.d("ProfilesTracker detected removal ", removedProfs);
                    for (WeFiApProfile removalEvent : removedProfs)
                      {
                        result[j] = removalEvent;
                        j++;
                      }
                    saveProfilesSnapshot(apProfiles);
                  }
              }
            // get "old profiles" or "new creations"
            if (m_latestProfs == null)
                result = getPreExistingProfiles(apProfiles);
            // The merge runs after the pre-existing check. When the baseline was null, the current
            // set becomes the baseline here, so the next call compares against it.
            MergeProfiles(apProfiles, addedProfs, removedProfs);
          }
        return result;
      }

    /**
     * Tags each removed profile as removed by the user, unless the app already recorded its own
     * removal through onProfileRemovedFromWeFi.
     */
    private void markProfilesErasedByUser(ArrayList<WeFiApProfile> removedProfs, HashSet<WeFiApProfile> apProfiles)
      {
        // first mark as erased by user:
        if ((removedProfs != null) && (removedProfs.size() != 0))
          {
            ERemovedBy removedBy;
            for (WeFiApProfile currProf : removedProfs)
              {
                removedBy = currProf.getRemovedBy();
                // do not reset profiles which were previously marked as removed by the app
                if (
                    (!ERemovedBy.WEFI.equals(removedBy)) &&
                    (!ERemovedBy.USER_FROM_WEFI.equals(removedBy)))
                  {
                    currProf.setRemovedBy(ERemovedBy.USER);
                  }
              }
          }
      }

    /**
     * Matches new profiles against the app's pending additions, using the equality of keys built
     * from SSID, BSSID and encryption. The pending set is cleared after any non-empty list of
     * additions, so an addition that doesn't appear in this comparison loses its mark. An empty
     * list keeps the pending set.
     */
    private void markProfilesAsCreatedByWeFi(ArrayList<WeFiApProfile> addedProfs)
      {
        // handle profiles which were added by the app:
        if ((addedProfs == null) || (addedProfs.size() == 0))
            return;
        for (WeFiApProfile prof: addedProfs)
          {
            if (m_AddedProfs.contains(prof))
                prof.setCreator(WeFiProfileCreator.WEFI_PUBLIC);
          }
        m_AddedProfs.clear();
      }

    // init() returns the pre-existing profiles on the first check,
    // otherwise the "profile removed / profile added" events found, or null
    public WeFiApProfile[] init(List<WifiConfiguration> wiFiConfs)
      {
        // The snapshot is loaded first so it becomes the baseline. Pre-existing profiles are then
        // taken from the current list, and differences are computed only when no pre-existing
        // report was produced.
        loadProfilesSnapshot(wiFiConfs);
        HashSet<WeFiApProfile> apProfiles = convertToWeFiApProfile(wiFiConfs);
        WeFiApProfile[] outProfs = getPreExistingProfiles(apProfiles);
        if (outProfs == null)
            outProfs = getChangedProfiles(wiFiConfs);
        // profiles removed by the user are returned by getChangedProfiles,
        // reset their removal marker here
        if(outProfs != null)
          {
            // Clears the USER removal marker on the profiles returned here. Marks set by the app
            // (WEFI, USER_FROM_WEFI) are kept.
            for(WeFiApProfile prof : outProfs)
                if(ERemovedBy.USER.equals(prof.getRemovedBy()))
                    prof.setRemovedBy(null);
          }
        // From here on getChangedProfiles computes differences.
        m_initDone = true;
        return outProfs;
      }

    /**
     * The baseline falls back to the live list when the file is missing, empty, has another
     * version header, or fails while being read. In the failure case the fallback replaces any
     * partly loaded set. The fallback itself is null when Wi-Fi is off.
     */
    private void loadProfilesSnapshot(List<WifiConfiguration> wifiConfs)
      {
        // load snapshot
        boolean isSnapshotLoaded = false;
        if (m_profSnapshot.exists())
          {
            try
              {
                FileInputStream fis = new FileInputStream(m_profSnapshot);
                BufferedReader bufReader = new BufferedReader( new InputStreamReader( fis ) );
                String line= bufReader.readLine();
                if ((line != null) && (line.startsWith(m_profilesCacheVerStr)))
                  {
                    // load data
                    m_latestProfs = new HashSet<WeFiApProfile>();
                    while ((line = bufReader.readLine()) != null)
                      {
                        // Each remaining line holds one JSON profile, as written by
                        // saveProfilesSnapshot.
                        line = line.trim();
                        WeFiApProfile nextProfile = new WeFiApProfile();
                        GsonConvert.readFromJson(line, nextProfile);
                        LOG.v("ProfilesTracker loading snapshot ", nextProfile);
                        m_latestProfs.add(nextProfile);
                      }
                    isSnapshotLoaded = true;
                  }
                bufReader.close();
                fis.close();
              }
            catch (Exception ex)
              {
                LOG.e("ProfilesTracker error reading profile snapshot ", ex);
              }
          }
        if (!isSnapshotLoaded)
          {
            m_latestProfs = convertToWeFiApProfile(wifiConfs);
          }
      }
    // get "old profiles" or "new creations"
    private WeFiApProfile[] getPreExistingProfiles(HashSet<WeFiApProfile> prevProfiles)
      {
        WeFiApProfile[] outProfs = null;
        if (!m_preExistingCheckDone)
          {
            if (prevProfiles != null)
              {
                int numProfilesFound = prevProfiles.size();
                if (prevProfiles.size() > 0)
                  {
                    LOG.d("ProfilesTracker found ", numProfilesFound, " pre-existing profiles");
                    outProfs = new WeFiApProfile[prevProfiles.size()];
                    int i = 0;
                    for (WeFiApProfile prof : prevProfiles)
                      {
                        // The instances are tagged in place. They are the same objects that
                        // MergeProfiles later adopts as the baseline, so the tags stay on the
                        // baseline.
                        prof.setChange(WeFiProfileChange.PROFILE_CREATED);
                        // these profiles were created by user (before installation)
                        prof.setCreator(WeFiProfileCreator.PROFILE_PRE_EXISTING);
                        outProfs[i] = prof;
                        i++;
                      }
                  }
              }
            EnginePrefs.getInstance().setPreExistingProfilesCheckDone();
            m_preExistingCheckDone = true;
          }
        return outProfs;
      }

    /**
     * Records a pending addition made by the app. HashSet.add returns false when an equal key is
     * already pending, so true means newly recorded.
     */
    public boolean onProfileAddedByWeFi(Ssid ssid, TEncMode encMode, String bssid)
      {
        WeFiApProfile currProf = new WeFiApProfile();
        currProf.setSsid(ssid.toString());
        currProf.setBssid(bssid);
        currProf.setEncType(CrossConversion.fromTEncMode(encMode));
        boolean contains = m_AddedProfs.add(currProf);
        if (contains)
          {
            LOG.d("ProfilesTracker marking profile as added by acmenet: ", currProf);
          }
        else
          {
            LOG.e("ProfilesTracker cannot mark profile as added by acmenet ", currProf);
          }
        return contains;
      }


    /**
     * Sets removedBy on the stored baseline instance, not on a copy. That lets
     * markProfilesErasedByUser see the mark in the next comparison. Returns false when there is no
     * baseline or no equal profile.
     */
    public boolean onProfileRemovedFromWeFi(Ssid ssid, ZennoViaEncryptionType encType, String bssid, ERemovedBy removedBy)
      {
        if (m_latestProfs == null)
          {
            return false;
          }
        boolean remove = false;
        WeFiApProfile currProf = new WeFiApProfile();
        currProf.setSsid(ssid.toString());
        currProf.setBssid(bssid);
        currProf.setEncType(encType);
        for (WeFiApProfile prof : m_latestProfs)
          {
            if (prof.equals(currProf))
              {
                currProf = prof;
                // The instance is removed and re-added so the set files it under its current hash
                // in case removedBy takes part in it. The loop breaks right after, because
                // continuing to iterate a modified HashSet would throw
                // ConcurrentModificationException.
                remove = m_latestProfs.remove(prof);
                if (remove)
                  {
                    currProf.setRemovedBy(removedBy);
                    remove = m_latestProfs.add(currProf);
                  }
                break;
              }
          }
        if (remove)
          {
            LOG.d("ProfilesTracker marking profile as removed by acmenet: ", currProf);
          }
        else
          {
            LOG.e("ProfilesTracker cannot mark profile as removed by acmenet ", currProf);
          }
        return remove;
      }

    /*
    Tries to delete all open or enterprise profiles which were added by the app,
    so the logic can re-add them later. It is not critical to delete all, not even critical to delete any.
    The currently connected network (status 0) is left alone.
    return true when at least one profile was removed
     */
    public boolean removeAllowedProfiles(List<WifiConfiguration> configs){
        // With Wi-Fi off nothing is attempted and the result is false.
        if(!m_wifiCmds.isOn())
            return false;
        boolean atLeastOneRemove = false;
        LOG.d("ProfilesTracker.removeAllowedProfiles: conf=<status,openProfile,ssid,encMode,createdByAcmenet,deleteAllowed,profileRemoved>");
        // configs itself must not be null, because the for-each would throw on it. Only entries
        // inside it may be null.
        for (WifiConfiguration conf: configs)
        {
            // Note: conf can be null
            if(conf == null)
            {
                LOG.d("ProfilesTracker.removeAllowedProfiles: conf=<NULL>");
                continue;
            }
            int status;
            boolean openProfile;
            boolean isCreatedByWeFi;
            Ssid ssid;
            TEncMode encMode;
            status = conf.status;
            openProfile = false;
            isCreatedByWeFi = false;
            ssid = null;
            encMode = null;
            boolean allowedToDelete;
            boolean profileRemoved;
            allowedToDelete = false;
            profileRemoved = false;
            // Skipped entries are still logged, with their default values.
            if(status != 0)
            {
                encMode = m_wifiCmds.getWifiConfigurationEncMode(conf);
                openProfile = TEncMode.ENC_NONE.equals(encMode);
                ssid = GlobalExt.fromString(conf.SSID);
                isCreatedByWeFi = m_wifiCmds.isProfileCreatedByWeFi(conf);
                // remove all profiles created by the app if they are either open or enterprise.
                allowedToDelete = isCreatedByWeFi && (openProfile || (TEncMode.ENC_WPA2_ENTERPRISE.equals(encMode)));
                // Example: an app-created WPA2 enterprise profile is deleted. An app-created
                // WPA-PSK profile is kept, and so is an open profile the app didn't create.
                if(allowedToDelete)
                {
                    profileRemoved = m_wifiCmds.removeProfile(conf.BSSID, ssid, encMode, false);
                    LOG.d("ProfilesTracker removed profile ", conf, ", success ", profileRemoved);
                    if(profileRemoved)
                        atLeastOneRemove = true;
                }
            }
            LOG.d("ProfilesTracker.removeAllowedProfiles: conf=<",status, ",", openProfile, ",", ssid, ",", encMode, ",", isCreatedByWeFi, ",", allowedToDelete, ",", profileRemoved, ">");
        }
        return atLeastOneRemove;
    }

    /*
        To make sure we don't exceed the max No. of profiles allowed we remove,
        one network per round, the oldest open profiles created by the app.
    * */
    public boolean removeOldProfiles(List<WifiConfiguration> myConfigs){

       // Each pass rebuilds the candidate list, sorts it oldest first, and tries to remove the
       // entry at index i. i advances only on failure, so failed entries stay at the front while
       // removed ones drop out. Example: 12 candidates and max 10 give 2 to remove; one removal
       // leaves 11, and the next pass removes one more.
       boolean atLeastOneRemove = false;
       try {

            LOG.d("Starting removeOldProfiles");

            Ssid ssid;
            TEncMode encMode;
            String bssid;

            ArrayList<PriorityWifiConfiguration> profiles = new ArrayList<PriorityWifiConfiguration>();
            // myConfigs is not re-read, so configurations removed earlier in this call are
            // excluded through this set.
            HashSet<WifiConfiguration> removedConfs = new HashSet<WifiConfiguration>();
            int i = 0;
            int numProfsToRemove;
            do
            {
                profiles.clear();
                for(WifiConfiguration conf : myConfigs)
                {
                    if(conf != null && !removedConfs.contains(conf) && m_wifiCmds.isProfileCreatedByWeFi(conf)){
                        encMode = m_wifiCmds.getWifiConfigurationEncMode(conf);
                        // Only open profiles are candidates.
                        if(encMode != TEncMode.ENC_NONE)
                            continue;
                        ssid = GlobalExt.fromString(conf.SSID);

                        WeFiApAffinity affinity = CrossPlatformBridgeImpl.getNetworkAffinity(ssid, encMode);
                        // Any profile with an affinity other than APA_NONE is kept.
                        if(!WeFiApAffinity.APA_NONE.equals(affinity))
                            continue;

                        // Without extra info there is no last-connected time to sort by, so the
                        // profile is skipped.
                        WfProfileItf item = m_wifiCmds.getWiFiConfExtraInfo(conf);
                        if(item != null)
                            profiles.add(new PriorityWifiConfiguration(conf, item.GetLastConnectedGmt()));
                        else
                           LOG.w("removeOldProfiles skipping profile ", m_wifiCmds.wifiConfigToStr(conf));
                    }
                }
                int size = profiles.size();
                numProfsToRemove = size - m_maxProfilesAllowed;
                if(numProfsToRemove > 0)
                {
                    Collections.sort(profiles);
                    String sWho, eWho;
                    // sWho and eWho describe the oldest and newest candidates for the log line.
                    sWho = BaseUtilExt.buildStr(" 0:(",
                            PriorityWifiConfiguration.getWifiConfig(profiles.get(0)).SSID, ",", profiles.get(0).m_lastAcessTime, ")"
                    );
                    eWho = BaseUtilExt.buildStr(" ",
                            (size - 1), ":(",
                            PriorityWifiConfiguration.getWifiConfig(profiles.get(size - 1)).SSID, ",",
                            profiles.get(size - 1).m_lastAcessTime, ")");

                    LOG.d("Max Profiles allowed: ", m_maxProfilesAllowed," Removing one network out of ", numProfsToRemove,
                            ", size=", size, sWho, eWho);
                    // every failed profile is skipped
                    if(i >= size){
                        // i reaching size means every candidate failed to be removed. Example: 3
                        // candidates, max 1, and all removals fail: i becomes 3, and the limit is
                        // raised to 8 for the rest of this instance's life.
                        LOG.w("Could not remove enough profiles, Max Profiles allowed=", m_maxProfilesAllowed, ", numProfsToRemove=", numProfsToRemove, ", size=", size);
                        // Something is wrong here lets allow a few more.
                        m_maxProfilesAllowed = size + TEMPORARY_MAX_PROFILES_INCREASE;
                        return atLeastOneRemove;
                    }
                    WifiConfiguration wifiConfig = PriorityWifiConfiguration.getWifiConfig(profiles.get(i));
                    encMode = m_wifiCmds.getWifiConfigurationEncMode(wifiConfig);
                    ssid = GlobalExt.fromString(wifiConfig.SSID);
                    // The BSSID has quotes stripped, and the SSID goes through
                    // GlobalExt.fromString, before the removal call.
                    bssid = TextUtil.removeDoubleQuotes(wifiConfig.BSSID);

                    if(!m_wifiCmds.removeWeFiProfile(bssid, ssid, encMode, false)) {
                        LOG.i("removeOldProfiles: Failed to remove at ",i, ", numProfsToRemove=", numProfsToRemove, " Profile: ", wifiConfig);
                        i++;
                    }
                    else {
                        atLeastOneRemove = true;
                        removedConfs.add(wifiConfig);
                        LOG.i("removeOldProfiles: removed at ",i, ", numProfsToRemove=", numProfsToRemove, " Profile: ", ssid);
                    }
                    // The next pass recomputes the count from a fresh list. This decrement only
                    // decides whether that pass happens.
                    numProfsToRemove--;
                }
            } while (numProfsToRemove > 0);
        }catch (Throwable e){
           // Any error is reported, and the result still tells whether an earlier removal
           // succeeded.
           ErrorReportsMngr.errorReport(e);
       }
       return atLeastOneRemove;
    }
}
