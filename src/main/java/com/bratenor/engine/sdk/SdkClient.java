/*
 * Keeps the data of one registered SDK caller: its callback, certificate info, SDK and calling-app
 * versions, and a flag saying whether it needs internet access. Every field is set once in the
 * constructor except that flag, which SdkClientsSmartCollection updates and counts.
 */
package com.bratenor.engine.sdk;

import com.bratenor.sdk.common.IZennoViaCallback;
import com.bratenor.sdk.common.ZennoViaCallingAppInfo;
import com.bratenor.sdk.common.WeFiSdkClientVersion;

public class SdkClient {    
	
    private ZennoViaCallingAppInfo m_3rdPartyVer;
	private SdkCertificateInfo m_certInf;
	private IZennoViaCallback m_callback;
	private WeFiSdkClientVersion m_sdkClntVer;
	/**
	 * Starts false, so a new client is not counted by SdkClientsSmartCollection.numOfInetRequiring
	 * until setRequiresInternet(true) is called.
	 */
	private boolean m_requiresInternet = false;
	
    public SdkClient(IZennoViaCallback callback, SdkCertificateInfo certInf, WeFiSdkClientVersion sdkClntVer, ZennoViaCallingAppInfo _3rdPartyVer) {
		m_callback = callback;
		m_certInf = certInf;
		m_sdkClntVer = sdkClntVer;
		m_3rdPartyVer = _3rdPartyVer;
	}
	/**
	 * accessor
	 */
	public IZennoViaCallback callback() {
		return m_callback;
	}
	/**
	 * accessor
	 */
	public SdkCertificateInfo certInf() {
		return m_certInf;
	}
	/**
	 * checks if certificate that corresponds to the SDK client app is expired
	 * @return
	 */
	public boolean isExpired(){
		// Delegates to the certificate info, so it needs a non-null certInf.
		return m_certInf.isExpired();
	}
	public ZennoViaCallingAppInfo otherPartyVer(){
		return m_3rdPartyVer;
	}
	/**
	 * returns whether internet needed
	 * @return
	 */
	public boolean requiresInternet() {
		return m_requiresInternet;
	}
	public WeFiSdkClientVersion sdkClntVer() {
		return m_sdkClntVer;
	}
	/**
	 * sets if requires internet
	 * @param requiresInternet
	 */
	public void setRequiresInternet(boolean requiresInternet) {
		this.m_requiresInternet = requiresInternet;
	}
}
