package com.bratenor.sdk.common;

/**
 * Joins a server base address and a path into one request address.
 */
public final class ParcelConstructorTag {

	private ParcelConstructorTag() {
	}

	public static String concat(String base, String path) {
		return base + path;
	}
}
