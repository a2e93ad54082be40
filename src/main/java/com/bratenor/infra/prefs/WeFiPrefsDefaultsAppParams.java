/*
 * Default values for four app parameters. Each pairs an index, a key string and a default kept as
 * a string, even for numeric or boolean values such as "1440" and "false".
 */
package com.bratenor.infra.prefs;

public enum WeFiPrefsDefaultsAppParams {
	INSTALLATION_TAG(0, "WeFiDefaults_engine_InstallationTag", "no_tag"),
	DIAGNOSTIC_MODE(1, "WeFiDefaults_engine_DiagnosticMode", "false"),
	DIAGNOSTIC_DURATION(2, "WeFiDefaults_engine_DiagnosticModeDuration", "1440"),
	MINIMUM_LOG_LEVEL(3, "WeFiDefaults_engine_MinimumLogLevel", "3"),
	;
	
	private int m_index;
	private String m_key;
	private String m_Val;

	private WeFiPrefsDefaultsAppParams(int _index, String _key, String _defaultVal)
	{
		m_index = _index;
		m_key = _key;
		m_Val = _defaultVal;
	}
	
	public int getIndex()
	{
		return m_index;
	}
	
	public String getKey()
	{
		return m_key;
	}
	
	public String getVal()
	{
		return m_Val;
	}
}
