package com.bratenor.cross.factories.hessian;

import wefi.cl.RequestV10;

/**
 * The SDK server's Hessian service as WeFiHesClient calls it. getHessianTrafficCounters is
 * answered by the client side (WfHessianProxyFactory): bytes sent and received so far.
 */
public interface ClientRequestProxy {
	Object handleMsgV10(RequestV10 request);

	long[] getHessianTrafficCounters();
}
