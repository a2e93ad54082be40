package com.bratenor.core.net.trfc;

/**
 * Gives the traffic reduction manager (WfTrafficReduction) behind its interface.
 */
public class WfTrafficReductionFactory
{
	public static WfTrafficReductionItf GetInstance()
	{
		return WfTrafficReduction.GetInstance();
	}
}
