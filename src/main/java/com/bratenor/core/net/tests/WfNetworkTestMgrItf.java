package com.bratenor.core.net.tests;

import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * The core's network tester (bandwidth and latency of the main connection), as CoreFactory hands
 * it out.
 */
public interface WfNetworkTestMgrItf extends WfUnknownItf
{
}
