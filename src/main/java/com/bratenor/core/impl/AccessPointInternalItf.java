package com.bratenor.core.impl;

import wefi.cl.CaptiveReq;

/**
 * The access point data that only the core and the server talk read (AccessPoint).
 */
public interface AccessPointInternalItf
{
	CaptiveReq GetCaptiveReq();
}
