/*
 * Keeps the saved network profiles in memory and mirrors them to a profiles.txt file under a given
 * path. Create builds the map and loads the file. Each change made through OnConnected,
 * OnProfileAdded or OnProfileRemoved updates the map and rewrites the file through Sync. Lookups
 * probe the map with one shared key object whose identity fields are overwritten on each call, so
 * the key is only used inside synchronized(this). Lookups report only profiles whose creator is
 * PFM_WEFI, and OnProfileAdded ignores every other creator.
 */
package com.bratenor.core.impl;

import com.bratenor.core.WfProfileMgrItf;
import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.file.FileGlobals;
import com.bratenor.file.FileMgrItf;
import com.bratenor.file.WfCsvReader;
import com.bratenor.file.WfCsvWriter;
import com.bratenor.lang.util.WfHashMapIterator;
import com.bratenor.logger.TCrashReportType;
import com.bratenor.logger.WfLog;
import com.bratenor.time.TimeGlobals;
import com.bratenor.types.BeaconItf;
import com.bratenor.types.Bssid;
import com.bratenor.types.core.TProfileModifier;
import com.bratenor.types.core.WfProfileItf;
import com.bratenor.types.hes.TBeaconType;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.util.types.Ssid;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class WfProfileMgr implements WfProfileMgrItf {

	/**
	 * Must be the first record of the file; if it differs, Load rejects the whole file.
	 */
	private static String		VERSION_LINE = "VERSION 1";
	
	private Map<WfProfile, WfProfile>			mProfiles;
	private String 				mFilename;
	/**
	 * Reusable lookup key. Its fixed PFM_EXTERNAL creator does not affect matches, because
	 * WfProfile equality ignores the creator.
	 */
	private WfProfile			mKey;
	
	/**
	 * Closes the reader before the file manager it was created from.
	 */
	private static void Close(FileMgrItf fileMgr, WfCsvReader csvReader) {
		Close(csvReader);
		Close(fileMgr);
	}

	private static void Close(FileMgrItf fileMgr, WfCsvWriter csvWriter) {
		Close(csvWriter);
		Close(fileMgr);
	}

	private static void Close(FileMgrItf fileMgr) {
		if (fileMgr != null)
			fileMgr.Close();
	}

	/**
	 * Any failure while closing is swallowed, so cleanup in a finally block cannot throw over the
	 * original error.
	 */
	private static void Close(WfCsvWriter csvWriter) {
		if (csvWriter != null) {
			try {
				csvWriter.Close();
			} catch (Throwable th){
				
			}
		}
	}

	private static void Close(WfCsvReader csvReader) {
		if (csvReader != null){
			try {
				csvReader.Close();
			} catch (Throwable th){
				
			}
		}
	}

	private WfProfileMgr() {
	}

	/**
	 * The path is concatenated as is, so it must already end with a separator.
	 */
	private String BuildFileName(String path) {		
		return path + "profiles.txt";
	}

	private void Construct(String path) {
		mProfiles = BaseUtilExt.createMap();
		mKey = WfProfile.Create(TProfileModifier.PFM_EXTERNAL, TBeaconType.WF_BEACON_UNKNOWN, null, TEncMode.ENC_UNKNOWN);
		mFilename = BuildFileName(path);
		Load();
	}

	public static WfProfileMgr Create(String path) {
		WfProfileMgr ret = new WfProfileMgr();
		ret.Construct(path);
		return ret;
	}

	private WfHashMapIterator<WfProfile, WfProfile> CreateIterator() {
		return new WfHashMapIterator<WfProfile, WfProfile>(mProfiles);
	}
	
	/**
	 * Returns the stored object itself, not a copy. OnConnected relies on this to update it, while
	 * the public getter copies it.
	 */
	private WfProfile DoGetWeFiProfile(TBeaconType type, Ssid ssid, TEncMode encMode) {
		synchronized(this){
			mKey.SetAsKey(type, ssid, encMode);
			WfProfile profile = mProfiles.get(mKey);
			if (profile == null)
				return null;
			if (profile.GetCreator() != TProfileModifier.PFM_WEFI)
				return null;
			return profile;
		}
	}

	/**
	 * A missing or wrong version line aborts the load. A single bad profile record is reported and
	 * skipped, and reading continues.
	 */
	private void DoLoad(WfCsvReader csvReader) throws Exception {
		ArrayList<String> line = csvReader.ReadRecord();
		if (line == null || line.size() == 0)
			throw new Exception("Failed to read first line");
		String version = line.get(0);
		if (!version.equals(VERSION_LINE)) {
			throw new Exception("Bad version: " + version);
		}
		for (;;) {
			ArrayList<String> prof = csvReader.ReadRecord();
			if (prof == null)
				break;
			try {
				WfProfile profile = WfProfile.FromCsvRecord(prof);
				// Key and value are the same object, so the stored profile can be fetched with any
				// equal key.
				mProfiles.put(profile, profile);
			} catch (Throwable thr) {
				WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "Failed to read profile", thr,
					csvReader.GetLastReadLine());				
			}			
		}
	}

	private WfProfile GetWeFiProfileByBeacon(BeaconItf beacon) {
		return DoGetWeFiProfile(beacon.GetType(), beacon.GetSsid(), beacon.GetEncMode());
	}

	/**
	 * A missing file leaves the map empty. Any failure is reported, not thrown, so Create always
	 * returns a manager.
	 */
	private void Load() {
		FileMgrItf fileMgr = FileGlobals.GetFactory().CreateFileMgr();
		WfCsvReader csvReader = null;
		try {
			fileMgr.Open();
			if (fileMgr.FileExists(mFilename)) {
				csvReader = WfCsvReader.Create(fileMgr);
				csvReader.Open(mFilename);
				DoLoad(csvReader);
			}
		} catch (Throwable th) {
			WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "Failed to load profile mgr file", th, th.toString());
		} finally {
			Close(fileMgr, csvReader);
		}
	}

	private void Sync() {
		FileMgrItf fileMgr = FileGlobals.GetFactory().CreateFileMgr();
		WfCsvWriter csvWriter = null;
		try {	
			fileMgr.Open();
			csvWriter = WfCsvWriter.Create(fileMgr);
			csvWriter.Replace(mFilename);
			WriteVersionLine(csvWriter);
			// Every profile in the map is written, including any non-WEFI ones that were loaded
			// from the file.
			WfHashMapIterator<WfProfile, WfProfile> iter = CreateIterator();
			while (iter.hasNext()) {
				WfProfile profile = iter.next().getValue();
				ArrayList<String> wrProf = profile.ToCsvRecord();
				csvWriter.WriteRecord(wrProf);
			}
		} catch (Throwable th) {
			WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "Failed to load profile mgr file", th, th.toString());
		} finally {
			Close(fileMgr, csvWriter);
		}
	}

	private static void WriteVersionLine(WfCsvWriter csvWriter) throws IOException {
		ArrayList<String> versionLine = new ArrayList<String>();
		versionLine.add(VERSION_LINE);
		csvWriter.WriteRecord(versionLine);
	}

	public WfProfileItf GetWeFiProfile(TBeaconType type, Ssid ssid, TEncMode encMode) {
		synchronized(this){
			WfProfile orig = DoGetWeFiProfile(type, ssid, encMode);
			// A copy is returned so callers cannot change the stored profile or its last-connected
			// time.
			return WfProfile.Copy(orig);
		}
	}

	public boolean HasWeFiProfile(BeaconItf beacon) {
		synchronized(this){
			WfProfile profile = GetWeFiProfileByBeacon(beacon);
			return profile != null;
		}
	}

	public void OnConnected(BeaconItf beacon) {
		if (beacon == null)
			return;
		synchronized(this){
			WfProfile profile = GetWeFiProfileByBeacon(beacon);
			if (profile != null) {
				long now = TimeGlobals.GetFactory().GmtTime();
				// The timestamp is set on the stored object and written to the file at once.
				profile.SetLastConnectedGmt(now);
				Sync();
			}
		}
	}

	public void OnProfileAdded(TProfileModifier creator, TBeaconType type, Ssid ssid, TEncMode encMode, Ssid groupSsid, Bssid groupBssid) {
		synchronized(this){
			if (creator != TProfileModifier.PFM_WEFI) {
				return;
			}
			WfProfile toAdd = WfProfile.Create(creator, type, ssid, encMode); 
	 		mProfiles.put(toAdd, toAdd);
	 		Sync();
		}
	}

	public void OnProfileRemoved(TProfileModifier creator, boolean changePwd, TBeaconType type, Ssid ssid, TEncMode encMode) {
		synchronized(this){
			// Because the creator plays no part in matching, this removes a profile of any creator
			// that has the same type, SSID and encryption.
			WfProfile toRemove = WfProfile.Create(creator, type, ssid, encMode);
			mProfiles.remove(toRemove);
			Sync();
		}
	}
}
