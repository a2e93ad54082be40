package com.bratenor.infra;

import android.content.Context;
import android.content.SharedPreferences;

import android.os.Build;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.util.infra.Global;
import com.bratenor.util.infra.log.FlowLogger;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

/**
 *         This class is responsible for saving and loading WeFi settings using
 *         Android shared preferences. Main functions: {@code loadPrefs},
 *         {@code setInt}, {@code setString}, {@code getInt} and
 *         {@code getString}.
 */
public abstract class WfPrefs {
	private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.UTILS);
	private SharedPreferences m_prefs = null	;  
	private SharedPreferences.Editor m_editor = null;

	/**
	 * Throws so that each setter ends in its NullPointerException branch, which logs a warning and
	 * returns false instead of sending an error report. The editor is null only until loadPrefs
	 * has run.
	 */
	private SharedPreferences.Editor obtainPreferencesEditor() {
		if (m_editor == null) {
			throw new NullPointerException("Prefs:m_editor is null.");
		}
		return m_editor;
	}

	/**
	 * Name of the shared preferences file, read once per loadPrefs call.
	 */
	abstract public String getPrefFileName();

	/**
	 * 
	 * @param prefName Preference NAme
	 * @param defaultVal Preference Default Value.
	 * @param valueOverride If the preferences are unavailable or an Exception is thrown, this value should be used.
	 * @return value for preference with prefName as preference Name.
	 */
	public int getInt(String prefName, int defaultVal, int valueOverride) {
		// valueOverride, not defaultVal, is returned when prefs are not loaded or the read throws,
		// for example a ClassCastException when the key holds a non-int. defaultVal applies only
		// when the key is absent.
		try {
			if (m_prefs != null) {
				return m_prefs.getInt(prefName, defaultVal);
			}
			LOG.w("m_prefs is null. Will use value ", prefName, ": ", valueOverride);
			return valueOverride;
		} catch (Exception exc) {
			LOG.w("Caught Exception: ", exc.toString(), "m_prefs is null. Will return default value for", prefName, ": ", defaultVal);
			return valueOverride;
		} 
	}
	/**
	 * 
	 * @param prefName Preference NAme
	 * @param defaultVal Preference Default Value.
	 * @return value for preference with prefName as preference Name.
	 */
	public int getInt(String prefName, int defaultVal) {
		// defaultVal is returned in all three cases: the key is absent, prefs are not loaded, or
		// the read throws.
		try {
			if (m_prefs != null) {
				return m_prefs.getInt(prefName, defaultVal);
			}
			LOG.w("m_prefs is null. Will use default value for", prefName, ": ", String.valueOf(defaultVal));
			return defaultVal;
		} catch (Exception exc) {
			LOG.w("Caught Exception: ", exc.toString(), "m_prefs is null. Will return default value for", prefName, ": ", String.valueOf(defaultVal));
			return defaultVal;
		}
	}
	
	/**
	 * 
	 * @param prefName Preference NAme
	 * @param defaultVal Preference Default Value.
	 * @return value for preference with prefName as preference Name.
	 */
	public boolean getBoolean(String prefName, boolean defaultVal) {
		try {
			if (m_prefs != null) {
				return m_prefs.getBoolean(prefName, defaultVal);
			}
			LOG.w("m_prefs is null. Will use default value for", prefName, ": ", String.valueOf(defaultVal));
			return defaultVal;
		} catch (Exception exc) {
			LOG.w("Caught Exception: ", exc.toString(), "m_prefs is null. Will return default value for", prefName, ": ", String.valueOf(defaultVal));
			return defaultVal;
		}
	}
	/**
	 * 
	 * @param prefName Preference NAme
	 * @param defaultVal Preference Default Value.
	 * @return value for preference with prefName as preference Name.
	 */
	public long getLong(String prefName, long defaultVal) {
		try {
			if (m_prefs != null) {
				return m_prefs.getLong(prefName, defaultVal);
			}
			LOG.w("m_prefs is null. Will use default value for", prefName, ": ", String.valueOf(defaultVal));
			return defaultVal;
		} catch (Exception exc) {
			LOG.w("Caught Exception: ", exc.toString(), "m_prefs is null. Will return default value for", prefName, ": ", String.valueOf(defaultVal));
			return defaultVal;
		} 
	}
	/**
	 * 
	 * @param prefName Preference NAme
	 * @param defaultVal Preference Default Value.
	 * @return Value for preference with prefName as preference Name.
	 */
	public String getString(String prefName, String defaultVal) {
		try {
			if (m_prefs != null) {
				return m_prefs.getString(prefName, defaultVal);
			}
			LOG.w("m_prefs is null. Will use default value for", prefName, ": ", defaultVal);
			return defaultVal;
		} catch (Exception exc) {
			LOG.w("Caught Exception: ", exc.toString(), "m_prefs is null. Will return default value for", prefName, ": ", defaultVal);
			return defaultVal;
		}
	}
	/**
	 * 
	 * @param context the context 
	 * Load the preferences
	 */
	public void loadPrefs(Context context) {
		// 0 is MODE_PRIVATE. MODE_MULTI_PROCESS exists only from API level 11, so it is requested
		// only above level 10.
		int preExecModeDep = 0;
		
		if (Global.apiLevel() > Build.VERSION_CODES.GINGERBREAD_MR1) {
			preExecModeDep = Context.MODE_MULTI_PROCESS; 
		}
		String filename = getPrefFileName();
		FlowLogger.i("Create preferences - file name=" , filename , ",mode=" , preExecModeDep);
		m_prefs = context.getSharedPreferences(filename, preExecModeDep);
		// The editor is taken from the just-loaded prefs, so m_prefs must be assigned first. A
		// second loadPrefs call replaces both.
		m_editor = m_prefs.edit();
	}
	/**
	 * Constructor that loads the preferences
	 * 
	 * @param context
	 */
	public WfPrefs(Context context) {
		// loadPrefs calls the abstract getPrefFileName before the subclass constructor body runs,
		// so an override must not depend on subclass fields being set.
		loadPrefs(context);
	}

	/**
	 * Remove a value from shared preferences
	 * 
	 * @param prefName	The name of preference
	 * @return 			{@code true} if a success occured, {@code false}
	 *                  otherwise
	 */
	public boolean remove(String prefName) {

		try {
			SharedPreferences.Editor editor = obtainPreferencesEditor();
			editor.remove(prefName);
			// commit writes synchronously and returns whether the write succeeded. Any other
			// exception is sent as an error report and the method returns false.
			return editor.commit();
		} catch (NullPointerException npe) {
			LOG.w(npe.getMessage(), " Could not remove {", prefName, "}");
		} catch (Exception exc) {
			ErrorReportsMngr.errorReport(exc);
		}
		return false;
	}

	/**
	 * Add a string value to shared preferences
	 * 
	 * @param prefName	The name of preference
	 * @param value     The added value
	 * @return 			{@code true} if a success occured, {@code false}
	 *                  otherwise
	 */
	public boolean setString(String prefName, String value) {

		try {
			SharedPreferences.Editor editor = obtainPreferencesEditor();
			editor.putString(prefName, value);
			return editor.commit();

		} catch (NullPointerException npe) {
			LOG.w(npe.getMessage(), " Not saving {", prefName, ": ", value, "}");
		} catch (Exception exc) {
			ErrorReportsMngr.errorReport(exc);
		}
		return false;
	}
	/**
	 * Add a long value to shared preferences
	 * 
	 * @param prefName	The name of preference
	 * @param value     The added value
	 * @return 			{@code true} if a success occured, {@code false}
	 *                  otherwise
	 */
	public boolean setLong(String prefName, long value) {

		try {
			SharedPreferences.Editor editor = obtainPreferencesEditor();
			editor.putLong(prefName, value);
			return editor.commit();

		} catch (NullPointerException npe) {
			LOG.w(npe.getMessage(), " Not saving {", prefName, ": ", String.valueOf(value), "}");
		} catch (Exception exc) {
			ErrorReportsMngr.errorReport(exc);
		}
		return false;
	}
	
	/**
	 * Add an integer value to shared preferences
	 * 
	 * @param prefName	The name of preference
	 * @param value     The added value
	 * @return 			{@code true} if a success occured, {@code false}
	 *                  otherwise
	 */
	public boolean setInt(String prefName, int value) {

		try {
			SharedPreferences.Editor editor = obtainPreferencesEditor();
			editor.putInt(prefName, value);
			return editor.commit();
		} catch (NullPointerException npe) {
			LOG.w(npe.getMessage(), " Not saving {", prefName, ": ", String.valueOf(value), "}");
		} catch (Exception exc) {
			ErrorReportsMngr.errorReport(exc);
		}
		return false;
	}

	/**
	 * Add a boolean value to shared preferences
	 * 
	 * @param prefName	The name of preference
	 * @param value     The added value
	 * @return 			{@code true} if a success occured, {@code false}
	 *                   otherwise
	 */
	public boolean setBoolean(String prefName, boolean value) {

		try {
			SharedPreferences.Editor editor = obtainPreferencesEditor();
			editor.putBoolean(prefName, value);
			return editor.commit();
		} catch (NullPointerException npe) {
			LOG.w(npe.getMessage(), " Not saving {", prefName, ": ", String.valueOf(value), "}");
		} catch (Exception exc) {
			ErrorReportsMngr.errorReport(exc);
		}
		return false;
	}

}
