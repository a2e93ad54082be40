package com.bratenor.hessian;

import com.bratenor.types.TAffinity;
import com.bratenor.types.hes.TAffinityType;

/**
 * Conversions from the SDK's own types to the types of the server messages.
 */
public class WfHesConvert
{
	/**
	 * The message type has no public affinity; a public spot, like an unknown one, is sent as not
	 * assigned.
	 */
	public static TAffinityType TAffinity2TAffinityType(TAffinity affinity)
	{
		if (affinity == null)
			return TAffinityType.AFT_NOT_ASSIGNED;
		switch (affinity)
		{
		case APA_HOME_OR_FRIEND:
			return TAffinityType.AFT_RESIDENCE;
		case APA_WORKPLACE:
			return TAffinityType.AFT_OFFICE;
		case APA_MY_MOBILE_HOTSPOT:
			return TAffinityType.AFT_MY_MOBILE_HOTSPOT;
		case APA_LOCAL_OTHER:
			return TAffinityType.AFT_LOCAL_OTHER;
		default:
			return TAffinityType.AFT_NOT_ASSIGNED;
		}
	}
}
