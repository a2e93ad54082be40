/*
 * Interface exposing the device and subscriber identifiers from the telephony service.
 */
package com.bratenor.util.infra.os.factories;

public interface TelephonyMngrItf
{
	String getDeviceId();
	String getSubscriberId();
}
