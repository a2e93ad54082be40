/*
 * Holds one snapshot of device and operating-system details: identifiers, manufacturer, model, OS
 * code and version string, carrier and SIM fields, and two boolean flags, exposed through
 * WfDeviceAndOsItf. Outside this class, the only way to get an instance is CloneInterface, which
 * goes through the private Create factory. The constructor sets every field once, and no method
 * here changes them afterwards.
 */
package com.bratenor.core.sys;

import com.bratenor.types.hes.TOsCode;
import com.bratenor.types.sys.WfDeviceAndOsItf;

public class WfDeviceAndOs implements WfDeviceAndOsItf
{
	/**
	 * Returns null for a null argument. Otherwise it reads each getter of other once and builds a
	 * new WfDeviceAndOs, so later changes to other's answers do not reach the copy. The copy still
	 * shares the same String and TOsCode references.
	 */
	public static WfDeviceAndOsItf CloneInterface(WfDeviceAndOsItf other)
	{
		return other == null ? null : Create(other.GetUeid(), other.GetUuid(),
				other.GetManufacturer(), other.GetModel(), other.GetOsCode(), other.GetOsVersionString(), other.GetHomeCarrier(),
				other.SupportsEapSim(), other.GetCarrierPlmn(), other.GetSimOperatorId(), other.SprintCmInstalled());

	}

	private String mUeid;
	private String mUuid;
	private String mManufacturer;
	private String mModel;
	private TOsCode mOsCode;
	private String mOsVersionString;
	private String mHomeCarrier;
	private boolean mSupportsEapSim;
	private String mCarrierPlmn;
	private String mSimOperatorId;
	private boolean  mSprintCmInstalled;

	/**
	 * Private, so from outside only CloneInterface can reach it. The final boolean parameter,
	 * sprint, is stored as mSprintCmInstalled.
	 */
	private static WfDeviceAndOs Create(String ueid, String uuid, String manufacturer, String model, TOsCode osCode, String osVersionString
			,String homeCarrier, boolean supportsEapSim, String carrierPlmn, String simOperatorId, boolean sprint)
	{
		return new WfDeviceAndOs(ueid, uuid, manufacturer, model, osCode, osVersionString, homeCarrier, supportsEapSim, carrierPlmn, simOperatorId, sprint);
	}

	private WfDeviceAndOs(String ueid, String uuid, String manufacturer, String model, TOsCode osCode, String osVersionString
						  , String homeCarrier, boolean supportsEapSim, String carrierPlmn, String simOperatorId, boolean  sprint)
	{
		mUeid = ueid;
		mUuid = uuid;
		mManufacturer = manufacturer;
		mModel = model;
		mOsCode = osCode;
		mOsVersionString = osVersionString;
		mHomeCarrier = homeCarrier;
		mSupportsEapSim = supportsEapSim;
		mCarrierPlmn = carrierPlmn;
		mSimOperatorId = simOperatorId;
		mSprintCmInstalled = sprint;
	}

	public String GetCarrierPlmn()
	{
		return mCarrierPlmn;
	}

	public String GetHomeCarrier()
	{
		return mHomeCarrier;
	}

	public String GetManufacturer()
	{
		return mManufacturer;
	}

	public String GetModel()
	{
		return mModel;
	}

	public TOsCode GetOsCode()
	{
		return mOsCode;
	}

	public String GetOsVersionString()
	{
		return mOsVersionString;
	}

	public String GetSimOperatorId()
	{
		return mSimOperatorId;
	}

	public String GetUeid()
	{
		return mUeid;
	}

	public String GetUuid()
	{
		return mUuid;
	}

	/**
	 * Returns the final constructor flag exactly as it was passed in when the object was created.
	 */
	public boolean SprintCmInstalled()
	{
		return mSprintCmInstalled;
	}


	public boolean SupportsEapSim()
	{
		return mSupportsEapSim;
	}

}
