package com.bratenor.net.util;

/**
 * Why a bandwidth test failed; handed to the network tester's observer.
 */
public enum TBandwidthFailure
{
	BWF_NO_URL,
	BWF_CONNECT_FAILED,
	BWF_HTTP_ERROR,
	BWF_TOO_SHORT
}
