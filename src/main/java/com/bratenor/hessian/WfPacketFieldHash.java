package com.bratenor.hessian;

import com.bratenor.util.infra.Global;

/**
 * Identifiers are sent to the server only as their SHA-256 hash (hex), like the other hashed
 * device identifiers of Global; an empty or unreadable identifier is sent as "".
 */
public class WfPacketFieldHash
{
	private static String hash(String value)
	{
		if (value == null || value.isEmpty())
			return "";
		try {
			return Global.sha256(value);
		} catch (Exception e) {
			return "";
		}
	}

	public static String persistentDeviceIdHash(String persistentDeviceId)
	{
		return hash(persistentDeviceId);
	}

	public static String SubscriberIdHash(String subscriberId)
	{
		return hash(subscriberId);
	}
}
