/*
 * Declares a single long operation, started by StartLongOperation, which returns an int.
 */
package com.bratenor.lang.thrd;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfAsyncItf extends WfUnknownItf
{
	int StartLongOperation();
}
