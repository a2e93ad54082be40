/*
 * Supplies the error-reporting layer with where to keep crash files, where to send them and what
 * text to attach. The attached text is built from the engine, its context, stored preferences and
 * all thread stacks, and crash timestamps are read and written through EnginePrefs. The
 * engine-specific parts depend on setEngineAndContext having been called; before that, extraInfo
 * writes "ctx is null" and mailSubjectSuffix returns "N/A".
 */
package com.bratenor.engine.logic;

import android.util.Log;

import com.bratenor.core.CoreFactory;
import com.bratenor.engine.Engine;
import com.bratenor.engine.EngineContext;
import com.bratenor.engine.os.events.OSState;
import com.bratenor.infra.ers.IErrorReportsConfig;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.infra.prefs.WeFiPrefsDefaults;
import com.bratenor.sdk.common.WeFiBatteryInfo;
import com.bratenor.util.infra.WeFiUtil;

import java.io.File;

import app.uxt.UxtConfig;
import app.uxt.UxtConfigBase;

public class EngineErrorReportsConfig implements IErrorReportsConfig {

	private Engine m_engine = null;

	private EngineContext m_ctx = null;

	/**
	 * Either argument may be null; the report builders check for that before using them.
	 */
	public void setEngineAndContext(Engine engine, EngineContext ctx) {
		m_engine = engine;
		m_ctx = ctx;
	}
	
	public boolean shouldSaveAndSendErrorReports()
	{
		return WeFiPrefsDefaults.getInstance().engine_getSaveAndSendErrorReports();			   
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.bratenor.infra.ers.IErrorReportsConfig#errorsFolder()
	 */
	public File errorsFolder() {
		String appCrashesPath = getHomeFolder() + "/app_crashes";
		File errorsFolder = new File(appCrashesPath);
		// The result of mkdirs is ignored, so the File is returned even when the folder could not
		// be created.
		errorsFolder.mkdirs();// make te folder be created

		return errorsFolder;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.bratenor.infra.ers.IErrorReportsConfig#getErrorReportsServerUrl()
	 */
	public String getErrorReportsServerUrl() {
		// The crash server base from EnginePrefs gets a fixed script path appended.
		return EnginePrefs.getInstance().getCrashServerUrl() + "/ctlClient/index.php";
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.bratenor.infra.ers.IErrorReportsConfig#extraInfo()
	 */
	public StringBuilder extraInfo() {
		// Three layers of catching keep the report usable. A failing client or subscriber id
		// becomes "Data Not Available", a failure in the rest of the context block appends its
		// stack trace and skips the fields after it, and the finally always ends the text with a
		// line break.
		StringBuilder extraInfo = new StringBuilder();
		extraInfo.append("Engine Data:\n");
		try {
			String tmp = "";
			extraInfo.append("Engine= ");
			if (m_engine != null)
				extraInfo.append(m_engine);
			extraInfo.append("\r\n");
			try {

				if (m_ctx != null) {
					extraInfo.append("CNC: ");
					try {
						extraInfo.append(m_ctx.cpBridge().clientId());
						extraInfo.append("\r\n");
					} catch (Throwable ex) {
						extraInfo.append("Data Not Available");
						extraInfo.append("\r\n");
					}
					extraInfo.append("Subscriber ID: ");
					try {
						extraInfo.append(OsObjects.factory().userId());
						extraInfo.append("\r\n");
					} catch (Throwable ex) {
						extraInfo.append("Data Not Available");					
						extraInfo.append("\r\n");
					}
					
					// A server id of "TWC", in any letter case, is shown as "Production"; a null
					// id would throw here and drop to the stack-trace catch below.
					tmp = EnginePrefs.getInstance().getWfServerId();
					if(tmp.equalsIgnoreCase("TWC")){
						tmp = "Production";
					}
					
					extraInfo.append("Install tag: ");
					extraInfo.append(EnginePrefs.getInstance().getInstallationTag());
					extraInfo.append("\r\n");
					
					extraInfo.append("Domain: ");
					extraInfo.append(EnginePrefs.getInstance().getDomainId());
					extraInfo.append("\r\n");
					
					extraInfo.append("Server Id: ");
					extraInfo.append(tmp);
					extraInfo.append("\r\n");
					
					OSState state = m_ctx.osState();
					// The battery line is left out entirely when either the state or its battery
					// info is null.
					if(state!=null){
						WeFiBatteryInfo batteryInfo = state.batteryInfo();
						if(batteryInfo!=null) {
							extraInfo.append("Battery Info: ");
							extraInfo.append(batteryInfo.toString());
							extraInfo.append("\r\n");
						}
					}
					
					extraInfo.append("Activities Info: ");
					extraInfo.append(m_ctx.getLastOpenActivities());
					extraInfo.append("\r\n");
					
					extraInfo.append("Apps Info: ");
					extraInfo.append(SingleServiceContext.getInstance().getAppListAsString());
					extraInfo.append("\r\n");
					
					extraInfo.append("Server UXT: ");
					if (m_ctx.cpBridge()!= null) {
						if (m_ctx.cpBridge().behaviorMgr() != null) {
							UxtConfigBase uxtParamsProvider = m_ctx.cpBridge().behaviorMgr().GetUxtParamsObject();
							if (uxtParamsProvider != null) {
								// A provider of another type throws a ClassCastException, which
								// the catch below turns into a stack trace in the report.
								UxtConfig uxtPar = (UxtConfig)uxtParamsProvider;
								extraInfo.append(uxtPar.getDescription());
							}
							else{
								extraInfo.append("UxtParamsObject is null\n");
							}
						} 
						else {
							extraInfo.append("behaviorMgr is null\n");

						}
					} 
					else {
						extraInfo.append("cpBridge is null\n");

					}
				} else {
					extraInfo.append("ctx is null\n");
				}

			} catch (Throwable t) {
				String extraInfoError = Log.getStackTraceString(t);
				extraInfo.append(extraInfoError);
			}
			extraInfo.append("\n");
			// Thread stacks are added even when the context block failed, because this step sits
			// outside the inner try.
			extraInfo.append(WeFiUtil.allThreadsStack());
			extraInfo.append("\n");
		}catch (Throwable tt1) {
			String extraInfoError = Log.getStackTraceString(tt1);
			extraInfo.append(extraInfoError);
		} finally
		{
			extraInfo.append("\r\n");
		}
		return extraInfo;
	}

	public StringBuilder shortInfo() {
		String tmp = "";
		StringBuilder shortInfo = new StringBuilder();
		try {
			// With tag T, domain D and server id TWC, the result is "[T, D, Production]". If
			// reading the server id throws, the opening bracket is never written and the result is
			// the stack trace followed by "]".
			tmp = EnginePrefs.getInstance().getWfServerId();

			if (tmp.equalsIgnoreCase("TWC")) {
				tmp = "Production";
			}

			shortInfo.append("[");

			if (EnginePrefs.getInstance() != null) {
				shortInfo.append("");
				shortInfo.append(EnginePrefs.getInstance().getInstallationTag());
				shortInfo.append(", ");
				shortInfo.append("");
				shortInfo.append(EnginePrefs.getInstance().getDomainId());
				shortInfo.append(", ");
				shortInfo.append("");
				shortInfo.append(tmp);
			}

		} catch (Throwable t) {
			String extraInfoError = Log.getStackTraceString(t);
			shortInfo.append(extraInfoError);
		} finally {
			shortInfo.append("]");
		}
		return shortInfo;
	}
	
	public String mailSubjectSuffix() {
		String cnc = null;
		try {
			// The value stays "N/A" without a context, and also when reading the client id throws,
			// since the assignment then never happens.
			cnc = "N/A";
			if (m_ctx != null) 
				cnc =  String.valueOf(m_ctx.cpBridge().clientId());
		} catch (Throwable ex) {
			ex.printStackTrace();
		}		
		return cnc;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.bratenor.infra.ers.IErrorReportsConfig#getHomeFolder()
	 */
	public String getHomeFolder() {
	
		return SingleServiceContext.getInstance().getHomeDir();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.bratenor.infra.ers.IErrorReportsConfig#getCrossVersion()
	 */
	public String getCrossVersion() {

		
		return CoreFactory.GetVersionObject().toString();
	}

	
	
	/*
	 * (non-Javadoc)
	 * @see com.bratenor.infra.ers.IErrorReportsConfig#getLastUnSeccessfullCrashTry()
	 */
	public long getLastUnSeccessfullCrashTry() {
		// This and the following time accessors pass straight through to the EnginePrefs instance.
		return EnginePrefs.getInstance().getLastUnSeccessfullCrashTry();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.bratenor.infra.ers.IErrorReportsConfig#setLastUnSeccessfullCrashTry(long)
	 */
	public void setLastUnSeccessfullCrashTry(long time) {
		EnginePrefs.getInstance().setLastUnSeccessfullCrashTry(time);		
	}

	/*
	 * (non-Javadoc)
	 * @see com.bratenor.infra.ers.IErrorReportsConfig#getInstallTime()
	 */
	public long getInstallTime() {
		return EnginePrefs.getInstance().installTime();
	}

	/*
	 * (non-Javadoc)
	 * @see com.bratenor.infra.ers.IErrorReportsConfig#getUpgradeTime()
	 */
	public long getUpgradeTime() {
		return EnginePrefs.getInstance().upgradeTime();
	}
}
