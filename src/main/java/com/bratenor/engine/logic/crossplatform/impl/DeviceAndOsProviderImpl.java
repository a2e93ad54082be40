package com.bratenor.engine.logic.crossplatform.impl;

import android.os.Build;

import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.types.hes.TOsCode;
import com.bratenor.types.sys.WfDeviceAndOsItf;

/**
 * The device, OS and carrier answers of this Android device: build values, the telephony
 * operator names and codes, and the device ids of the OS factory.
 */
public class DeviceAndOsProviderImpl implements WfDeviceAndOsItf
{
	public String GetModel()
	{
		return Build.MODEL;
	}

	public String GetManufacturer()
	{
		return Build.MANUFACTURER;
	}

	public TOsCode GetOsCode()
	{
		return TOsCode.OSC_ANDROID;
	}

	public String GetOsVersionString()
	{
		return Build.VERSION.RELEASE;
	}

	public String GetRelease()
	{
		return Build.VERSION.RELEASE;
	}

	public String GetApiLevel()
	{
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public String GetHomeCarrier()
	{
		return OsObjects.factory().cellCmds().getSimOperatorName();
	}

	public String GetCarrierPlmn()
	{
		return OsObjects.factory().cellCmds().getNetworkOperator();
	}

	public String GetSimOperatorId()
	{
		return OsObjects.factory().cellCmds().getSimOperator();
	}

	public String GetUuid()
	{
		return OsObjects.factory().getUUID();
	}

	public String GetUeid()
	{
		return OsObjects.factory().deviceId();
	}

	public boolean SprintCmInstalled()
	{
		return SingleServiceContext.getInstance().getSprintCmInstalled();
	}

	/**
	 * EAP-SIM Wi-Fi configurations (WifiEnterpriseConfig.Eap.SIM) exist from Android 5.0 on.
	 */
	public boolean SupportsEapSim()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}
}
