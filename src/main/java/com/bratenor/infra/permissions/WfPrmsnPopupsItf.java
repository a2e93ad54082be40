package com.bratenor.infra.permissions;

/**
 * This interface holds the methods for permissions related popups
 */
public interface WfPrmsnPopupsItf {
	/**
	 * Ask for permission need for app's working routine
	 */
	void requestPermissionsIfNeeded(boolean isInEula, boolean needLocationPermission);
}
