/*
 * Bundles six Traffic readings and an integer bitflag of used APIs into one object, built only
 * through Create, which forwards every argument unchanged to the private constructor.
 */
package com.bratenor.behave;

/**
 * All fields are public and not final, so callers can replace any of them after creation.
 */
public class WfTotalTrafficHolder
{
	public Traffic mIgnoreGlitchesTraffic;
	public Traffic mPositiveTraffic;
	public Traffic mNegativeTraffic;
	public Traffic mIncreaseTraffic;
	public Traffic mStartAbsTraffic;
	public Traffic mEndAbsTraffic;
	/**
	 * Held as given; its bits are not read or checked here.
	 */
	public int mUsedApisBitflag;
	
	public static WfTotalTrafficHolder Create(Traffic ignoreGlitchesTraffic, Traffic positiveTraffic, Traffic negativeTraffic, Traffic increaseTraffic, Traffic startAbsTraffic, Traffic endAbsTraffic, int usedApisBitflag)
	{
		return new WfTotalTrafficHolder(ignoreGlitchesTraffic, positiveTraffic, negativeTraffic, increaseTraffic, startAbsTraffic, endAbsTraffic, usedApisBitflag);	
	}

	private WfTotalTrafficHolder(Traffic ignoreGlitchesTraffic, Traffic positiveTraffic, Traffic negativeTraffic, Traffic increaseTraffic, Traffic startAbsTraffic, Traffic endAbsTraffic, int usedApisBitflag)
	{
		super();
		mIgnoreGlitchesTraffic = ignoreGlitchesTraffic;
		mPositiveTraffic = positiveTraffic;
		mNegativeTraffic = negativeTraffic;
		mIncreaseTraffic = increaseTraffic;
		mStartAbsTraffic = startAbsTraffic;
		mEndAbsTraffic = endAbsTraffic;
		mUsedApisBitflag = usedApisBitflag;
	}
}
