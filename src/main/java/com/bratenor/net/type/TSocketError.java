package com.bratenor.net.type;

/**
 * Last error of a WfSocketItf.
 */
public enum TSocketError
{
	SRT_NO_ERROR,
	SRT_RESOLVE,
	SRT_CONNECTION_REFUSED,
	SRT_TIMEOUT,
	SRT_GENERAL_ERROR
}
