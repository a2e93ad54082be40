/*
 * Carries a per-object flag for approving open networks, while the client mode is read from and
 * written to the SingleWeFiApp singleton rather than stored here. Instances are rebuilt from a
 * Parcel through CREATOR and the private constructor.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.infra.SingleWeFiApp;

public class ZennoViaSetting extends WeFiParcelable implements Parcelable {

	private ProvisionClientMode m_clientMode;
	private boolean m_approveOpenNetwrorks;
	
	/**
	 * Android finds this static field by name to unparcel objects; createFromParcel hands the
	 * Parcel to the private constructor, and newArray supplies typed arrays.
	 */
	public static final Parcelable.Creator<ZennoViaSetting> CREATOR
    = new Parcelable.Creator<ZennoViaSetting>() {
    public ZennoViaSetting createFromParcel(Parcel in) {
        return new ZennoViaSetting(in);
    }

    public ZennoViaSetting[] newArray(int size) {
        return new ZennoViaSetting[size];
    }
	};
	
	public ZennoViaSetting() {
	}
	private ZennoViaSetting(Parcel in){
		readFromParcel(in);
	}
	public boolean isApproveOpenNetworks() {
		return m_approveOpenNetwrorks;
	}
	public void setApproveOpenNetwrorks(boolean value) {
		this.m_approveOpenNetwrorks = value;
	}
	/**
	 * Client mode is held by the SingleWeFiApp instance, not by this object, so every
	 * ZennoViaSetting reads the same value.
	 */
	public ProvisionClientMode getClientMode()
	{
		return SingleWeFiApp.getInstance().clientMode();
	}
	/**
	 * Writes through to the singleton, so the new mode is what getClientMode returns afterwards on
	 * any instance.
	 */
	public void setClientMode(ProvisionClientMode clientMode)
	{
		SingleWeFiApp.getInstance().setClientMode(clientMode);
	}

	@Override
	public String toString() {
		return "clientMode=" + m_clientMode + ",approveOpen=" + m_approveOpenNetwrorks;
	}
}
