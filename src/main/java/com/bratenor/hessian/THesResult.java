package com.bratenor.hessian;

/**
 * Outcome of a Hessian request handed to WfHesResponseHandlerItf.
 */
public enum THesResult
{
	WF_HES_NOT_SET,
	WF_HES_OK,
	WF_HES_TIMEOUT,
	WF_HES_CORRUPTED
}
