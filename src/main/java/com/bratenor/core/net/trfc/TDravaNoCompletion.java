package com.bratenor.core.net.trfc;

/**
 * How a DravaNo server exchange ended.
 */
public enum TDravaNoCompletion {
	STC_SUCCESS,
	STC_FAILURE
}
