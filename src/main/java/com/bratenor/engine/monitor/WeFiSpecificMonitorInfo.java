/*
 * Supplies the app-specific details a diagnostic monitor needs to send a feedback email. Addresses
 * come from preference defaults, and the subject is built from the app and OS versions and the
 * current time. The body joins error-report config text, the base class body, a block of device
 * and settings data, and a list of files under the app root. Settings come from the shared setting
 * changer on SingleWeFiApp; createGenericData and shouldAttachFile check it for null. Diagnostic
 * mode decides whether a file is attached, and it is switched off before the service stops.
 */
package com.bratenor.engine.monitor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bratenor.core.CoreFactory;
import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.ext.util.infra.GlobalExt;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.WeFiVersionManager;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.infra.os.factories.CellCommands;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.infra.os.factories.OsObjectsItf;
import com.bratenor.infra.prefs.WeFiPrefsDefaults;
import com.bratenor.monitor.infra.BaseSpecificInfo;
import com.bratenor.sdk.common.IWefiSettingChanger;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.Global;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.sql.Timestamp;

public class WeFiSpecificMonitorInfo extends BaseSpecificInfo
{
	public static final LoggerWrapper LOG = LoggerWrapper.getLogger( LogSection.Engine );
	private final static String WEFI_TAG = "WeFiSrvMon";

	private static final String EMAIL_SUBJECT_FEEDBACK_VALUE_SUFFIX = " - User Feedback";
	private static final String EMAIL_SUBJECT_VALUE_PREFIX = "WeFi ";

	/**
	 * Gathers the hashed SIM serial, product, environment, version and package identifiers, plus
	 * server URLs and three Wi-Fi setting flags, and hands them all to
	 * GlobalExt.createGenericData. When no setting changer exists, the URLs stay "UNKNOWN" and the
	 * flags stay null. Any exception returns the empty builder created first, so getMailBody still
	 * completes.
	 */
	private StringBuilder createGenericData() {
		StringBuilder infoBuilder = new StringBuilder();

		try {
			final Context context = SingleWeFiApp.getInstance().App();
			final String simSubscriberIdHashed = getHashedSimSerial();
			final String prodName = WeFiPrefsDefaults.getInstance().engine_getProductName();
			final String environment = WeFiPrefsDefaults.getInstance().engine_getEnvironmentName();
			final String appVersionName = WeFiVersionManager.getAppVersionName();
			final String appVersionCode = Integer.toString(WeFiVersionManager.versionCode());
			final String packageName = WeFiVersionManager.getPackageName();

			String crashServerUrl = "UNKNOWN";
			String connectivityServerUrl = "UNKNOWN";
			String socialServerUrl = "UNKNOWN";
			Boolean mAutomaticWiFiOnEnabled = null;
			Boolean mApproveOpenNetworksEnabled = null;
			Boolean mSPOCSettingEnabled = null;

			IWefiSettingChanger settingChanger = SingleWeFiApp.settingChanger();
			if (settingChanger != null) {
				crashServerUrl = settingChanger.getCrashServerUrl();
				connectivityServerUrl = settingChanger.getConnectivityServerUrl();
				socialServerUrl = settingChanger.getSocialServerUrl();
			}

			settingChanger = SingleWeFiApp.settingChanger();
			if (settingChanger != null) {
				mApproveOpenNetworksEnabled = settingChanger.getWfApproveOpenNetworksEnabled();
				mAutomaticWiFiOnEnabled = settingChanger.getWfAutomaticWiFiOnEnabled();
				mSPOCSettingEnabled = settingChanger.getWfSPOCSettingEnabled();
			}

			infoBuilder = GlobalExt.createGenericData(context, simSubscriberIdHashed, prodName, environment, appVersionName,
					appVersionCode, packageName, crashServerUrl, connectivityServerUrl, socialServerUrl,
					mApproveOpenNetworksEnabled, mAutomaticWiFiOnEnabled, mSPOCSettingEnabled);

		} catch ( Exception e) {}

		return infoBuilder;
	}

	/**
	 * Returns the SHA-256 of the SIM serial via Global.sha256. It returns an empty string when the
	 * factory, the cell commands or the serial is missing or empty, or when any step throws.
	 */
	private String getHashedSimSerial()
	{
		String simSubscriberIdHashed = "";

		try {
			final OsObjectsItf oi = OsObjects.factory();
			if (oi != null) {
				final CellCommands ci = oi.cellCmds();
				if (ci != null) {
					final String simSubscriberId = ci.getSimSerialNumber();
					if (!TextUtils.isEmpty(simSubscriberId)) {
						simSubscriberIdHashed = Global.sha256(simSubscriberId);
					}
				}
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
		}

		return simSubscriberIdHashed;
	}

	/*
	 *
	 * returns True if diagnostic mode is on
	 * @see com.bratenor.monitor.infra.BaseSpecificInfo#shouldAttachFile()
	 */
	@Override
	public boolean shouldAttachFile()
	{
		// A null setting changer means no file is attached.
		IWefiSettingChanger settingChanger = SingleWeFiApp.settingChanger();
		return
				( settingChanger != null && settingChanger.getDiagnosticMode() );
    }


	@Override
	public void beforeStopService() {
		// Turns diagnostic mode off, so shouldAttachFile returns false afterwards.
		SingleWeFiApp.settingChanger().setDiagnosticMode(false);
	}

	@Override
	public Timestamp getActivationTime() {
		// The stored activation time is read as epoch milliseconds.
		return new Timestamp(EnginePrefs.getInstance().getDiagnosticActivateTime());
	}

	@Override
	public int getRunDuration(){
		// The duration setting is a string of minutes parsed to an int; a non-numeric value makes
		// parseInt throw NumberFormatException.
		return Integer.parseInt(SingleWeFiApp.settingChanger().getDiagnosticDurationInMinutes());
	}

	@Override
	public String getMailAddress()
	{
		return WeFiPrefsDefaults.getInstance().engine_getFeedbackMailAddress();
	}

	@Override
	public String[] getMailCCAddressList(){
		String mailAddresses = WeFiPrefsDefaults.getInstance().engine_getFeedbackMailCCAddress();

		// Splits the CC setting on semicolons, so "a@x;b@y" gives two entries, while a value with
		// no semicolon gives one entry holding the whole string.
		String[] arrayOfAddresses = mailAddresses.split(";");
		return  arrayOfAddresses;
	}

	@Override
	public String getMailSubject()
	{
		StringBuilder subj = new StringBuilder (EMAIL_SUBJECT_VALUE_PREFIX );

		String osDetails;
		try {
			// Joins OS release, SDK level, manufacturer and model, each preceded by ", ", so the
			// text starts with a separator; if building it throws, "Unknown" is used instead.
			osDetails = BaseUtilExt.buildStr(", ", Build.VERSION.RELEASE, ", ", Build.VERSION.SDK_INT
					, ", ", Build.MANUFACTURER, ", ", Build.MODEL);
		} catch (Throwable t) {
			t.printStackTrace();
			osDetails = "Unknown";
		}

		Timestamp time = new Timestamp(WeFiTimeType.currentTimeMillis());

		// The subject reads: prefix, then in parentheses the version string directly followed by
		// the OS details, then the feedback suffix, the current timestamp and the error config's
		// subject suffix.
		subj.append(" (").append(getWefiVersion()).append(osDetails).append(") ")
				.append(EMAIL_SUBJECT_FEEDBACK_VALUE_SUFFIX).append(" ").append(time.toString()).append(" ")
				.append(ErrorReportsMngr.getErrorConfig().mailSubjectSuffix());
		return subj.toString();
	}

    @Override
    public String getMailBody()
	{
		// Body order: short error info, the base class body, generic device data, extra error
		// info, then the heading and listing of files under the app root, separated by CRLF line
		// breaks.
		StringBuilder body = new StringBuilder().append(ErrorReportsMngr.getErrorConfig().shortInfo())
				.append("\r\n")
				.append(super.getMailBody())
				.append(createGenericData())
				.append("\r\n")         // add generic data to the mail
				.append(ErrorReportsMngr.getErrorConfig().extraInfo())
				.append("Files under WeFi root:").append("\r\n")
				.append(SingleServiceContext.getInstance().getInnerFilesDesc())
				.append("\r\n");    // add list of base trace files under wefi root folder

		return body.toString();
	}

    @Override
    public String getWefiVersion()
	{
	     // Joins the app version and the core version object's string form with " , ".
	     return WeFiVersionManager.weFiVer()+" , "+CoreFactory.GetVersionObject().toString();
    }

	@Override
	public Context getContext()
	{
		return SingleWeFiApp.getInstance().App().getApplicationContext();
	}

	@Override
	public String getLogTag()
	{
		return WEFI_TAG;
	}


}
