package com.bratenor.sdk.common;

/**
 * Told each time a setting changes, with the property changed and the settings as they now stand.
 */
public interface SettingChangeLstnrItf {
	void onSettingsChanged(SettingsProperties property, WeFiSettingsData newSettings);
}
