/*
 * Detects a first install or a version upgrade when the singleton is first built, by comparing the
 * version string saved in EnginePrefs with the running one. On a change it stores install and
 * upgrade timestamps and sends an install or upgrade analytics event. It then saves the running
 * version, so later calls to checkVersionUpdate find the two equal and do nothing.
 */
package com.bratenor.engine.logic;

import android.text.TextUtils;

import com.bratenor.infra.AnalyticsManager;
import com.bratenor.infra.EnginePrefsItf;
import com.bratenor.infra.WeFiVersionManager;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

public class UpgradeManager {
	
	private final static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.UpgradeMan);
	private static UpgradeManager INSTANCE = null;
	/**
	 * Set to true by checkVersionUpdate on a change and never cleared afterwards.
	 */
	private boolean m_versionUpdated = false;
	private EnginePrefsItf m_enginePrefs= null;
	private String m_lastInstalledVersion = null;
	private String m_currentVersion = null;
	private int m_currentEulaVersion = 0;

	public static UpgradeManager getInstance(){
		if(INSTANCE == null){
			INSTANCE = new UpgradeManager();
		}
		return INSTANCE;
	}
	
	private UpgradeManager() {
		m_enginePrefs = EnginePrefs.getInstance();
		m_lastInstalledVersion = m_enginePrefs.savedWeFiVer();
		m_currentVersion = WeFiVersionManager.weFiVer();
		m_currentEulaVersion = WeFiVersionManager.getEULAVersion();
		
		checkVersionUpdate();
		
		LOG.i("Finished creating UpgradeManager");
	}

	private void updateWeFiVersion() {
		m_enginePrefs.savedWeFiVer(m_currentVersion);
		m_lastInstalledVersion = m_currentVersion;
	}
	
	public void acceptEula() {
		int lastEulaVersionToBeAccepted = m_currentEulaVersion;
		m_enginePrefs.EulaVersion(lastEulaVersionToBeAccepted);
	}
	
	public void checkVersionUpdate() {
		if(!m_currentVersion.equals(m_lastInstalledVersion)){
			LOG.i("Running version upgrade flow");
			m_versionUpdated = true;
			// A null or empty saved version counts as a first install; equals above also returns
			// false for null, so the null case reaches this branch.
			if(TextUtils.isEmpty(m_lastInstalledVersion)){
				//first install
				long nowInMsec = WeFiTimeType.currentTimeMillis();
				EnginePrefs.getInstance().installTime(nowInMsec);
				EnginePrefs.getInstance().upgradeTime(nowInMsec);
				AnalyticsManager.getInstance().trackInstallEvent();
			}else{
				// upgrade
				EnginePrefs.getInstance().upgradeTime(WeFiTimeType.currentTimeMillis());
				AnalyticsManager.getInstance().trackUpgradeEvent();
			}
			updateWeFiVersion();
			
		}
	}

	public boolean isFirstInstall(){
		long installTime = EnginePrefs.getInstance().installTime();
		long upgradeTime = EnginePrefs.getInstance().upgradeTime();
		// Equal only while both timestamps come from the first-install branch; install at 1000
		// followed by an upgrade at 5000 leaves them unequal and returns false.
		return installTime == upgradeTime;
	}
	
	/**
	 * @return true if this run detected a first install or a version upgrade
	 */
	public boolean isFirstRunAfterInstallOrUpgrade() {
		return m_versionUpdated;
	}
	
}
