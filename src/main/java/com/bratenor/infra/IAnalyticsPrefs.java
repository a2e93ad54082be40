package com.bratenor.infra;

/**
 * The host app's analytics settings, handed to AnalyticsManager.setParams by SingleWeFiApp.
 */
public interface IAnalyticsPrefs {
}
