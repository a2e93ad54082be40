/*
 * Keeps two process-wide objects, the engine preferences and the setting changer, in static
 * fields. Callers fill these fields through the setters and read them back through the getters,
 * and each getter returns null until its setter has run.
 */
package com.bratenor.engine.factory;

import com.bratenor.infra.EnginePrefsItf;
import com.bratenor.sdk.common.IWefiSettingChanger;

public class GlobalFactoriesPool {

	private static EnginePrefsItf enginePrefFactory = null;
	private static IWefiSettingChanger m_settingChangerFactory = null;

	public static void destroyEnginePrefFactory() {
		enginePrefFactory = null;
	}

	public static void destroyGlobalFactoriesPool() {
		enginePrefFactory = null;
	}

	public static EnginePrefsItf getEnginePrefFactory() {
		return enginePrefFactory;
	}

	public static IWefiSettingChanger getSettingChangerFactory() {
		return m_settingChangerFactory;
	}

	public static void setEnginePrefFactory(EnginePrefsItf _enginePrefFactory) {
		enginePrefFactory = _enginePrefFactory;
	}

	public static void setSettingChangerFactory(
			IWefiSettingChanger settingChangerFactorys) {
		m_settingChangerFactory = settingChangerFactorys;
	}

}
