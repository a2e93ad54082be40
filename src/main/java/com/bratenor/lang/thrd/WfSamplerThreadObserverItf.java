/*
 * Callback an observer receives each time a sampler thread's interval elapses; it returns a
 * boolean.
 */
package com.bratenor.lang.thrd;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfSamplerThreadObserverItf extends WfUnknownItf {
	boolean SamplerThread_OnIntervalElapsed();
	}
