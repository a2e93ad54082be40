/*
 * Caches the registration results (cnc, uuid, two register keys and server id), which are read
 * from configuration when the single instance is first requested. SetRegisterResults updates
 * memory under a lock and then writes each value to configuration, logging any write that fails.
 * ResetCnc zeroes the cnc in both places. As a listener on /wefi/confidential, the instance
 * refreshes only the cnc when that key changes or is created.
 */
package com.bratenor.core.impl;

import com.bratenor.core.CoreFactory;
import com.bratenor.core.WfVolatileParamsItf;
import com.bratenor.fcm.WeFiFirebaseManager;
import com.bratenor.logger.WfLog;
import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.lang.xcpt.WfException;

import app.config.ConfigChangeListener;
import app.config.ConfigValue;
import app.config.ConfigValueBase;
import app.config.WfConfig;

// It is a sub system singleton
public class WfVolatileParams implements WfVolatileParamsItf, ConfigChangeListener {
	// data
	private static final String module = "VolParam";

	/**
	 * Created lazily by GetInstance; Construct runs once, on the first call.
	 */
	private static WfVolatileParams mSingleton = null;

	private long mCnc;
	private String mServerId;
	private String mUuid;
	private String mServerRegisterKey;
	private String mServerMobileRegisterKey;


	private WfVolatileParams() {
	}

	private void Construct() {
		WfConfig config = (WfConfig) CoreFactory.GetConfig();
		
	
		// The register keys take an empty string as the third argument, while uuid and server id
		// take WfStringUtils.NullString().
		mCnc = config.getInt64(0, "/wefi/confidential", "cnc");
		mUuid = config.getString("/wefi/confidential", "uuid", WfStringUtils.NullString());
		mServerRegisterKey = config.getString("/wefi/confidential", "server_register_key", "");
		mServerMobileRegisterKey = config.getString("/wefi/confidential", "server_mobile_register_key", "");
		mServerId = config.getString("/wefi/runtime", "server_id", WfStringUtils.NullString());

		// The listener is added only after all fields are loaded, so change events refresh an
		// already filled cnc.
		config.addListener("/wefi/confidential", this);
	}

	public static WfVolatileParams GetInstance() {
		if (mSingleton == null) {
			mSingleton = new WfVolatileParams();
			mSingleton.Construct();
		}
		return mSingleton;
	}

	/**
	 * Only the full key /wefi/confidential/cnc is handled. Other keys under the subtree leave
	 * memory untouched, and a value that getLong cannot read keeps the old cnc.
	 */
	private void OnConfigValueChange(String key, ConfigValueBase newValue) {
		if (key.equals("/wefi/confidential/cnc")) {
			try {
				mCnc = ((ConfigValue) newValue).getLong();
			} catch (WfException e) {
			}
		}
	}

	@Override
	public long GetCnc() {
		synchronized (this) {
			return mCnc;
		}
	}

	@Override
	public String GetServerId() {
		return mServerId;
	}


	@Override
	public String GetServerMobileRegisterKey() {
		synchronized (this) {
			return mServerMobileRegisterKey;
		}
	}

	@Override
	public String GetServerRegisterKey() {
		synchronized (this) {
			return mServerRegisterKey;
		}
	}

	@Override
	public String GetUuid() {
		synchronized (this) {
			return mUuid;
		}
	}

	// resets the CNC in memory and in config
	public void ResetCnc() {
		// Memory is cleared under the lock before the config write, so GetCnc returns 0 even when
		// the write fails and only a warning is logged.
		synchronized (this) {
			mCnc = 0;
		}
		WfConfig config = WfConfig.getInstance();
		
		try {
			config.setInt64(0, "/wefi/confidential", "cnc");
		} catch (WfException err) {
			WfLog.Warn(module,
					"Failed to set reset CNC in config. If CNC register is not successful before WeFi restarts, then there will be no further registeration");
		}
	}

	public void SetRegisterResults(int cnc, String uuid, String serverRegisterKey, String serverMobileRegisterKey, String serverId) {
		long newCnc = 0;

		synchronized (this) {
			// The int cnc widens to long, and the local copy is later written to config outside
			// the lock.
			newCnc = mCnc = cnc;
			mUuid = uuid;
			mServerRegisterKey = serverRegisterKey;
			mServerMobileRegisterKey = serverMobileRegisterKey;
			mServerId = serverId;
		}

		// Each write has its own try block, so one failed write does not stop the others; uuid is
		// written from the field rather than the parameter.
		WfConfig config = WfConfig.getInstance();
		
		try {
			config.setInt64(newCnc, "/wefi/confidential", "cnc");
		} catch (Throwable err) {
			WfLog.Warn(module,
					"Failed to set CNC into config. Will have to register again on next restart: "
							+ err.toString());
		}
		try {
			config.setString("/wefi/confidential", "uuid", mUuid);
		} catch (Throwable err) {
			WfLog.Warn(module, "Failed to set UUID into config. " + err.toString());
		}
		
		try {
			config.setString("/wefi/confidential", "server_register_key", serverRegisterKey);
		} catch (Throwable err) {
			WfLog.Warn(module, "Failed to set Server Register Key into config: " + err.toString());
		}
		
		try {
			config.setString("/wefi/confidential", "server_mobile_register_key", serverMobileRegisterKey);
		} catch (Throwable err) {
			WfLog.Warn(module, "Failed to set Server Mobile Register Key into config: " + err.toString());
		}
		
		try {
			config.setString("/wefi/runtime", "server_id", serverId);
		} catch (WfException err) {
			WfLog.Warn(module, "Failed to set server_id into config");
		}

		// Passes the cnc as decimal text to WeFiFirebaseManager.setUserId after the writes,
		// whether or not they succeeded.
		WeFiFirebaseManager.setUserId(cnc+"");

	}

	@Override
	public void WfConfig_OnValueChanged(
			String key,
			ConfigValueBase oldValue,
			ConfigValueBase newValue) {
		OnConfigValueChange(key, newValue);
	}

	@Override
	public void WfConfig_OnValueCreated(
			String key,
			ConfigValueBase value) {
		OnConfigValueChange(key, value);
	}

	/**
	 * A removed key leaves the cached values as they are.
	 */
	@Override
	public void WfConfig_OnValueRemoved(
			String key,
			ConfigValueBase value)
	{
	}

}
