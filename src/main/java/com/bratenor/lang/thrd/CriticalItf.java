/*
 * Declares paired calls to enter and leave a critical section.
 */
package com.bratenor.lang.thrd;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface CriticalItf extends WfUnknownItf
{
	void EnterCriticalSection();
	void LeaveCriticalSection();
}
