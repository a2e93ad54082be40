package com.bratenor.sdk.common;

import android.net.wifi.WifiEnterpriseConfig;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.security.cert.X509Certificate;
import java.util.Arrays;

import welbefen.database.entity.WeFiNetworkAffinity;
import welbefen.viewModels.other.OtherViewModelsHolder;

/**
 * A data container class which collects backend, Android WifiInfo and Android scan result data<br>
 * into a single entity.
 */
public class WeFiAPInfo extends ZennoViaSearchResponse   implements Parcelable {

    /**
     * Zero marks a spot with no WeFi ID yet. getWeFiApId returns it until setWeFiApId is called.
     */
    private static final long NO_CNR_SET = 0;

	private boolean m_isInWhiteList; //  if true this network is on the white list
	private boolean m_isConnected;   //  if true this is the currently connected spot
	private boolean  m_lostAlternativeConnectionStatus;
	private boolean m_shadowed;
	private EapConfig m_eapConfig =null;
	private boolean m_isOpenCaptive;
	private boolean m_isPremium;
	private boolean m_isWispr;
	private ZennoViaInternetStatus   m_lastInternetResult  = ZennoViaInternetStatus.WF_INTERNET_UNKNOWN;
	private WeFiLoginType           m_captivePortalLoginType;
    /**
     * Defaults are an unknown login type and UGM status, and no OPN info, so getIsOpn is false.
     * All three flags start off. Field initializers such as m_cnr have already run before this
     * body.
     */
    public WeFiAPInfo(){
        super();
        m_captivePortalLoginType = WeFiLoginType.UNKNOWN;
        m_opnInfo = null;
	m_isOpenCaptive =false;
        m_isPremium=false;
        m_isWispr=false;
        m_ugmStatus = WeFiUgmStatus.UGMS_UNKNOWN_YET;
    }
    private long            m_cnr = NO_CNR_SET;
    private	byte[]			m_bssid;
    private short           m_rssi;
    private int             m_wifiQuality;
    private ZennoViaInternetStatus   m_internetStatus;
    //user preferences for this spot
    private WeFiUserPreference  m_userPreference;
    //user selected alternative affinity  to this spot, could be home or workplace
    private WeFiApAffinity  m_affinity;
    private WeFiProfileStatus   m_profileStatus;
    private boolean m_canBeAccessed;
    private WeFiGuiGroup m_guiGroup;
    private WeFiOpnInfo m_opnInfo;
    private WeFiUgmStatus  m_ugmStatus ;
	private WeFiSignalStrength m_signalStrength;

	/**
	 * Stores a copy, so later writes to the caller's array cannot change this spot's identity in
	 * equals and hashCode. A null argument is ignored and the previous BSSID is kept.
	 */
	public void setBSSID(byte[] BSSID) {
		if(BSSID != null)
		{
			m_bssid = BSSID.clone();
		}
	}
	/**
	 * APA_NONE is taken only while no affinity exists, so it never clears an earlier home or
	 * workplace choice. Any other value replaces the current one and is persisted once an SSID is
	 * known.
	 */
	public void setAffinity(WeFiApAffinity affinity) {
		
		// Do not override user settings by default
		if (	affinity !=  WeFiApAffinity.APA_NONE 
			||  m_affinity == null
				)
		{
			this.m_affinity = affinity;
			saveAffinity();	
		}
	}
	// Stores the affinity of a named spot, unless it is not set
	private void saveAffinity() {
		// Needs both an SSID and a real affinity. Because setSSID also calls this, an affinity set
		// before the SSID is stored as soon as the SSID arrives.
		if (m_ssid != null && m_affinity != null && m_affinity != WeFiApAffinity.APA_NONE)
		{
			OtherViewModelsHolder.networkAffinityViewModel.insert(new WeFiNetworkAffinity(getSSID(), m_affinity));
			ZennoViaSearchResponse.LOG.ds("(3) Affinity set to " + m_affinity + " for AP " + m_ssid);
		}
	}
	public void setInternetStatus(ZennoViaInternetStatus internetStatus) {
		this.m_internetStatus = internetStatus;
	}
	public void setCanBeAccessed(boolean canBeAccessed) {
		this.m_canBeAccessed = canBeAccessed;
	}
	public void setGuiGroup(WeFiGuiGroup guiGroup) {
		this.m_guiGroup = guiGroup;
	}
	public void setProfileStatus(WeFiProfileStatus profileStatus) {
		this.m_profileStatus = profileStatus;
	}
	@Override
	public void setSSID(String sSID) {
		super.setSSID(sSID);
		// Runs after the superclass has stored the SSID, so saveAffinity sees the new name.
		saveAffinity();
	}
	/**
	 * WeFi ID of the spot
	 * @return Long CNR value
	 */
	public long getWeFiApId() {
		return m_cnr;
	}

	public byte[] getBSSID() {
		return m_bssid;
	}
	/**
	 * BSSID value
	 * @return Human readable representation of the BSSID value
	 */
	public String getBSSIDAsString() {
		return getBSSIDAsString(':', true);
	}

	public short getRssi() {
		return m_rssi;
	}

	public boolean getIsInWhiteList() {
		return m_isInWhiteList;
	}

	// is this the current WiFi connected spot?
	public boolean getIsConnected() {
		return m_isConnected;
	}

	public int getWiFiQuality() {
		return m_wifiQuality;
	}
	public boolean getLostAlternativeConnectionStatus() {
		return m_lostAlternativeConnectionStatus;
	}

	public ZennoViaInternetStatus getInternetStatus() {
		return m_internetStatus;
	}

	public WeFiUserPreference getUserPreference() {
		return m_userPreference;
	}
	public boolean getShadowed() {
		return m_shadowed;
	}
	public WeFiApAffinity getAffinity() {
		// Reading also persists the affinity again whenever it is storable.
		saveAffinity();
		return m_affinity;
	}
	/** EapConfig holds EAP configuration parameters
	 * Some AP's supports EAP secured profile
	 * eapMethod  - String value of profile eap method ( SIM, TTLS  ...)
	 * eapMethodInt - Integer value of profile eap method ( SIM, TTLS  ...)
	 * phase2 - String value of profile phase2
	 * phase2Int - Integer value of the profile phase2
	 * caCert - CA cert for EAP
	 * clientCertificate - client certificate for EAP
	 * privateKey - private key for EAP
	 * identity - identity of profile
	 * password - password of profile
	 * anonymousIdentity - anonymous identity of profile
	 * domain - domain name which is used for reauthentication. Could be null
	 *
	 */
	public static class EapConfig{
		@Override
		public String  toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("[eapMethod=");
			sb.append(eapMethod);
			sb.append(", eapMethodInt=");
			sb.append(eapMethodInt);
			sb.append(", nonEapInnerMethod=");
			sb.append(nonEapInnerMethod);
			sb.append(", phase2=");
			sb.append(phase2);
			sb.append(", phase2Int=");
			sb.append(phase2Int);
			sb.append(", caCert=");
			sb.append(caCertificate);
			sb.append(", clientCertificate=");
			sb.append(clientCertificate);
			sb.append(", privateKey=");
			sb.append(privateKey == null ? "null" : "***");
			sb.append(", identity=");
			sb.append(identity);
			sb.append(", password=");
			sb.append(password == null ? "null" : "***");
			sb.append(", anonymousIdentity=");
			sb.append(anonymousIdentity);
			sb.append("]");
			return sb.toString();
		}

		/**
		 * Empty c-tor 
		 */
		public EapConfig() {
			
		}

		/**
		   * Eap Config
		   *
		   * @param eapMethodInt Integer value of profile eap method ( SIM, TTLS  ...)
		   * @param phase2Int Integer value of the profile phase2
		   * @param nonEapInnerMethod inner method for TTLS. e.g.: PAP, CHAP...
		   *
		   * @param severally EAP config parameters
		   */
		public EapConfig(int eapMethodInt, int phase2Int, String nonEapInnerMethod, X509Certificate caCert, String clientCertificate,
						 String privateKey, String identity, String password, String anonymousIdentity, String domain) {
			// Leaves the string method and phase2 null. asWifiEnterpriseConfig reads only the
			// integer forms set here.
			super();
			this.eapMethodInt = eapMethodInt;
			this.phase2Int = phase2Int;
			this.nonEapInnerMethod = nonEapInnerMethod;
			this.caCertificate = caCert;
			this.clientCertificate = clientCertificate;
			this.privateKey = privateKey;
			this.identity = identity;
			this.password = password;
			this.anonymousIdentity = anonymousIdentity;
			this.domain = domain;
		}

		/**
		 * @param eapMethod String value of profile eap method ( SIM, TTLS  ...)
		 * @param phase2 String value of profile phase2
		 *
		 * @param nonEapInnerMethod inner method for TTLS. e.g.: PAP, CHAP...
		 * @param severally EAP config parameters
		 */
		public EapConfig(String eapMethod, String phase2, String nonEapInnerMethod, X509Certificate caCert,String clientCertificate, String privateKey, String identity, String password, String anonymousIdentity, String domain) {
			// Leaves eapMethodInt and phase2Int at 0, and asWifiEnterpriseConfig ignores the
			// string forms set here.
			super();
			this.eapMethod = eapMethod;
			this.phase2 = phase2;
			this.nonEapInnerMethod = nonEapInnerMethod;
			this.caCertificate = caCert;
			this.clientCertificate = clientCertificate;
			this.privateKey = privateKey;
			this.identity = identity;
			this.password = password;
			this.anonymousIdentity = anonymousIdentity;
			this.domain = domain;
		}

		/** eap method  String
		 *
		 */
		private String eapMethod;

		/** eap method  as integer, representing one of the values from {@link WifiEnterpriseConfig}
		 *
		 */
		private int eapMethodInt;

		/**
		 * inner method for TTLS. e.g.: PAP, CHAP...
		 */
		private String nonEapInnerMethod;

		/**
		 * phase2  String
		 *
		 */
		private String phase2;
		/**
		 * phase2 as integer, representing one of the values from {@link WifiEnterpriseConfig}
		 *
		 */
		private int phase2Int;

		/**
		 * CA cert for EAP  as  X509Certificate
		 *
		 */
		private X509Certificate caCertificate;

		/**
		 * client certificate for EAP
		 *
		 */
		private String clientCertificate;
		/**
		 * private key for EAP
		 *
		 */
		private String privateKey;
		/**
		 * identity of profile
		 *
		 */
		private String identity;
		/**
		 * password of profile
		 *
		 */
		private String password;
		/**
		 * anonymous identity of profile
		 *
		 */
		private String anonymousIdentity;
		/**
		 *domain -  domain name which is used for reauthentication.
		 */
		private String domain;
		/**
		 * Get anonymous identity of profile
		 * @return anonymous identity of profile
		 */
		public String getAnonymousIdentity() {
			return anonymousIdentity;
		}
		/**
		 * set anonymous identity of profile
		 * @param anonymousIdentity - anonymous identity of profile
		 */
		public void setAnonymousIdentity(String anonymousIdentity) {
			this.anonymousIdentity = anonymousIdentity;
		}
		/**
		 * get CA cert for EAP as  X509Certificate
		 *
		 * @return X509Certificate - CA cert for EAP
		 */
		public X509Certificate getCaCert() {
			return caCertificate;
		}
		/**
		 * set CA cert as X509Certificate
		 * @param cert - CA CERT
		 */
		public void setCaCert(X509Certificate cert) {
			this.caCertificate = cert;
		}
		/**
		 * get client certificate for EAP
		 *
		 * @return String - client certificate
		 */
		public String getClientCertificate() {
			return clientCertificate;
		}
		/** set client certificate for EAP
		 * @param clientCert - clientCert - client certificate for EAP
		 */
		public void setClientCertificate(String clientCert) {
			this.clientCertificate = clientCert;
		}
		/** getPrivateKey for EAP
		 *
		 *
		 * @return String - private key for EAP
		 */
		public String getPrivateKey() {
			return privateKey;
		}
		/** set private key for EAP
		 * @param privkey - private key for EAP
		 */
		public void setPrivateKey(String privkey) {
			this.privateKey = privkey;
		}
		/** get Identity of profile
		 *
		 * @return String -identity of profile
		 */
		public String getIdentity() {
			return identity;
		}
		/** set Identity of profile
		 * @param _identity - identity of profile
		 */
		public void setIdentity(String _identity) {
			this.identity = _identity;
		}
		/** get Password of profile
		 *
		 * @return String - password of profile
		 */
		public String getPassword() {
			return password;
		}
		/**  set Password of profile
		 * @param _password - password of profile
		 */
		public void setPassword(String _password) {
			this.password = _password;
		}
		/**  get Eap Method of profile
		 *
		 * @return String - eap method of profile
		 */
		public String getEapMethod() {
			return eapMethod;
		}
		/**  set Eap Method of profile
		 * @param _method - method of profile
		 */
		public void setEapMethod(String _method) {
			this.eapMethod = _method;
		}
		/**  get phase 2 method of profile
		 *
		 * @return String -phase 2 method of profile
		 */
		public String getPhase2() {
			return phase2;
		}
		/** set  phase 2 method of profile
		 * @param _phase2 - phase 2 method of profile
		 */
		public void setPhase2(String _phase2) {
			this.phase2 = _phase2;
		}
		/** get  inner non eap method of profile
		 *
		 * @return String -inner non eap method of profile
		 */
		public String getnonEapInnerMethod() {
			return nonEapInnerMethod;
		}
		/** set  inner non eap method of profile
		 * @param _nonEapInnerMethod - inner non eap method of profile
		 */
		public void setNonEapInnerMethod(String _nonEapInnerMethod) {
			this.nonEapInnerMethod = _nonEapInnerMethod;
		}
		/** get  eap method of profile as integer, representing one of the values from {@link WifiEnterpriseConfig}
		 *
		 * @return int - eap method of profile as integer, representing one of the values from {@link WifiEnterpriseConfig}
		 */
		public int getIntEapMethod() {
			return eapMethodInt;
		}
		/** set  int eap method of profile
		 * @param _method - method of profile. One of the values from {@link WifiEnterpriseConfig}
		 */
		public void setIntEapMethod(int _method) {
			this.eapMethodInt = _method;
		}
		/**  get phase 2 method of profile as integer, representing one of the values from {@link WifiEnterpriseConfig}
		 *
		 * @return int - phase 2 method of profile as integer, representing one of the values from {@link WifiEnterpriseConfig}
		 */
		public int getIntPhase2() {
			return phase2Int;
		}
		/** set int phase 2 method of profile
		 * @param _phase2 - one of the values from {@link WifiEnterpriseConfig}
		 */
		public void setIntPhase2(int _phase2) {
			this.phase2Int = _phase2;
		}
		/**
		 *
		 * @return {@see WifiEnterpriseConfig} populated object from the data in this class
		 */
		public WifiEnterpriseConfig asWifiEnterpriseConfig() {
			// Only the integer method and phase2, the CA certificate, domain, identity, anonymous
			// identity and password are copied across. The client certificate, private key and
			// inner method are not.
			WifiEnterpriseConfig conf = new WifiEnterpriseConfig();
			conf.setEapMethod(this.eapMethodInt);
			conf.setPhase2Method(this.phase2Int);
			conf.setCaCertificate(this.caCertificate);
			conf.setDomainSuffixMatch(this.domain);
			conf.setIdentity(this.identity);
			conf.setPassword(this.password);
			conf.setAnonymousIdentity(this.anonymousIdentity);
			return conf;
		}
	}

	/**
	 *
	 * @return true if no BSSID is set
	 */
	public boolean isBssidEmpty()
	{
		// Null and a zero-length array both count as no BSSID, which matches bssidsEquals.
		return (getBSSID() == null ||  getBSSID().length == 0); 
	}
	/**
	 *
	 * @param separator - delimiter
	 * @param bLeadingZero - add left zero to the number
	 * @return Readable representation of BSSID value with delimiter
	 */
	private String getBSSIDAsString(char separator, boolean bLeadingZero)
	{
		// Cache the human representation of BSSID
		if (TextUtils.isEmpty(m_bssid_s))
		{
			// The result is cached in m_bssid_s. An empty result is never treated as cached, so a
			// missing BSSID is checked again on every call.
			if (	m_bssid != null
				&&  m_bssid.length > 0
			)
			{
				int len = m_bssid.length;
				StringBuilder sb = new StringBuilder(len * 3);
				for (int i = 0; i < len; ++i)
				{
					// Mask to 0..255 so that a byte such as 0x80 prints as 80 rather than
					// ffffff80.
					int val = ((int) m_bssid[i]) & 0xFF;
					if (bLeadingZero)
					{
						// Pads single hex digits. Bytes {0x00, 0x1A, 0xFF} give "00:1a:ff", in
						// lowercase because toHexString is used. Without padding, 0x00 would print
						// as "0".
						if (val < 16) // no leading zero for 2 digits
						{
							sb.append('0');
						}
					}
					sb.append(Integer.toHexString(val));
					sb.append(separator);
				}
				// delete last separator
				sb.deleteCharAt(sb.length() - 1);
				m_bssid_s = sb.toString();
			}
			else
			{
				m_bssid_s = "";
			}

		}
		return m_bssid_s;
	}

	@Override
	public int hashCode() {
		// Built from the same SSID and BSSID bytes that equals compares.
		int result = (m_ssid == null ? 0 : m_ssid.hashCode()) * 17;
		if (m_bssid != null)
		{
			result = 37*Arrays.hashCode(m_bssid) + result;
		}
		return result;
	}

	private boolean bssidsEquals(byte[] bssid1, byte[] bssid2)
	{
		// A null and an empty array compare as equal. Otherwise the lengths must match and then
		// every byte must match.
		int len1 = (bssid1 == null) ? 0 : bssid1.length;
		int len2 = (bssid2 == null) ? 0 : bssid2.length;
		if (len1 != len2)
			return false;
		for(int i = 0; i < len1; ++i)
		{
			byte b1 = bssid1[i];
			byte b2 = bssid2[i];
			if (b1 != b2)
			{
				return false;
			}
		}
		return true;
	}

	// compare against another WeFiAPInfo by BSSID and SSID
	@Override
	public boolean equals(Object obj) {
		// TextUtils.equals treats two null SSIDs as equal. Other state, such as RSSI or
		// connection, plays no part.
		if (obj instanceof WeFiAPInfo) {
			WeFiAPInfo scanResult = (WeFiAPInfo) obj;
			if (	   bssidsEquals(m_bssid, scanResult.m_bssid)
					&& TextUtils.equals(m_ssid, scanResult.m_ssid)
			)
				return true;
		}
		return false;
	}
	public boolean getIsPremium() {
		return m_isPremium;
	}
	public boolean getIsWispr() {
		return m_isWispr;
	}
	public EapConfig getEapConfig() {
		return m_eapConfig;
	}

	/**
	 *
	 * @return true in case of encryption type of the spot is not encrypted or general encrypted or unknown encrypted
	 */
	public boolean isUnencrypted()
	{
		boolean isUnencrypted = (	getEncType() == ZennoViaEncryptionType.GENERAL_ENCRYPTED 
				|| getEncType() ==  ZennoViaEncryptionType.NOT_ENCRYPTED
				|| getEncType() ==  ZennoViaEncryptionType.UNKNOWN_ENC);
		return isUnencrypted;
	}
	public boolean isPublic() {
		// Checked first, so a home/friend or workplace affinity makes the spot non-public even
		// when it is a captive portal.
		if (	WeFiApAffinity.APA_HOME_OR_FRIEND.equals(m_affinity)
			|| 	WeFiApAffinity.APA_WORKPLACE.equals(m_affinity)
			)
		{
			return false;
		}
		// A captive portal is public whatever its category.
		if (getIsCaptivePortal())
		{
			return true;
		}
		ZennoViaApCategories cat = getCategory();
		// Otherwise the spot is public unless its category is NONE. A null category counts as
		// public, since equals is called on the constant.
		if (ZennoViaApCategories.NONE.equals(cat))
		{
			return false;
		}
		return true;
	}
	public boolean getHasProfile()
	{
		// Only UNKNOWN and NO_PROFILE mean no profile. Every other status, including null, counts
		// as having one.
		return	(m_profileStatus != WeFiProfileStatus.UNKNOWN) &&
			(m_profileStatus != WeFiProfileStatus.NO_PROFILE);
	}
	public boolean getCanBeAccessed() {
		return m_canBeAccessed;
	}
	public boolean getVerified() {
		// True only for WF_INTERNET_VERIFIED; every other status reads as false.
		return (m_internetStatus == ZennoViaInternetStatus.WF_INTERNET_VERIFIED);
	}
	public WeFiGuiGroup getGuiGroup() {
		return m_guiGroup;
	}
	public WeFiProfileStatus getProfileStatus() {
		return m_profileStatus;
	}

	/**
	 * 
	 * @return true if the spot is an OPN whose terms must be accepted
	 */
	public boolean getIsAcceptTermsOpn() {
		// With no OPN info the spot is not an OPN, so there are never terms to accept.
		return m_opnInfo == null ? false : m_opnInfo.getIsAcceptTerms();
	}
	public boolean getIsOpn() {
		return (m_opnInfo != null);
	}
	public ZennoViaInternetStatus getLastInternetResult() {
		return m_lastInternetResult;
	}
	public WeFiLoginType getLoginType() {
		return m_captivePortalLoginType;
	}

	public boolean getIsOpenCaptive() {
		return m_isOpenCaptive;
	}

	public static final Parcelable.Creator<WeFiAPInfo> CREATOR =
			new Parcelable.Creator<WeFiAPInfo>() {
				@Override
				public WeFiAPInfo createFromParcel(Parcel in) {
					// The flags value is not used; both constructors take the same path.
					return new WeFiAPInfo(in, 0);
				}
				@Override
				public WeFiAPInfo[] newArray(int size) {
					return new WeFiAPInfo[size];
				}
			};
	public WeFiAPInfo(Parcel srcParcel, int flags)
	{
		this(srcParcel);
	}
	private WeFiAPInfo(Parcel srcParcel)
	{
		super();
		// This path skips the no-arg constructor, so login type and UGM status start as null
		// rather than UNKNOWN unless they are read here. Field initializers such as m_cnr and
		// m_lastInternetResult have already run.
		readFromParcel(srcParcel);
	}

	/**
	 * Signal power of the currently connected spot (ap)
	 *
	 * @return Signal power
	 */
	public WeFiSignalStrength getSignalStrength() {
		return m_signalStrength;
	}
	/**
	 *
	 * @return UGM status of the spot
	 */

	public WeFiUgmStatus getUgmStatus() {
		return m_ugmStatus;
	}

	public void setIsConnected(boolean isConnected) {
		this.m_isConnected = isConnected;
	}
	public void setEapConfig(EapConfig eapConfig) {
		this.m_eapConfig = eapConfig;
	}
	public void setIsOpenCaptive(boolean isOpenCaptive) {
		this.m_isOpenCaptive = isOpenCaptive;
	}
	public void setIsPremium(boolean isPremium) {
		this.m_isPremium = isPremium;
	}
	public void setIsWispr(boolean isWispr) {
		this.m_isWispr = isWispr;
	}
	public void setLostAlternativeConnectionStatus(
			boolean lostAlternativeConnectionStatus) {
		this.m_lostAlternativeConnectionStatus = lostAlternativeConnectionStatus;
	}
	public void setIsInWhiteList(boolean isInWhiteList) {
		this.m_isInWhiteList = isInWhiteList;
	}
	public void setShadowed(boolean shadowed) {
		this.m_shadowed = shadowed;
	}

	public void setUserPreference(WeFiUserPreference userPreference) {
		this.m_userPreference = userPreference;
	}

	public void setLoginType(WeFiLoginType loginType) {
		this.m_captivePortalLoginType = loginType;
	}
	public void setLastInternetResult(ZennoViaInternetStatus result) {
		m_lastInternetResult = result;
	}
	public void setUgmStatus(WeFiUgmStatus m_ugmStatus) {
		this.m_ugmStatus = m_ugmStatus;
	}

	/**
	 * Set the RSSI of the spot.
	 * @param rssi - short value
	 */
	public void setRssi(short rssi) {
		this.m_rssi = rssi;
	}

	/**
	 * Set the signal strength of the spot.
	 * @param result
	 */
	public void setSignalStrength(WeFiSignalStrength result) {
			this.m_signalStrength = result;
	}

	/**
	 * Set the WeFi ID of the spot
	 * @param updateId Id of the spot.
	 */
	public void setWeFiApId(long updateId) {
		this.m_cnr = updateId;
	}
	/**
	 * Set WiFi quality of connection
	 * @param wifiQuality Quality of the session.
	 */
	public void setWiFiQuality(int wifiQuality) {
		this.m_wifiQuality = wifiQuality;
	}

	public void setVerified(boolean isVerified) {
		// Passing false does not restore the previous status. Any status becomes
		// WF_INTERNET_UNKNOWN.
		if (isVerified) {
			m_internetStatus = ZennoViaInternetStatus.WF_INTERNET_VERIFIED;
		} else {
			m_internetStatus = ZennoViaInternetStatus.WF_INTERNET_UNKNOWN;
		}
	}
	public void setOpnInfo(WeFiOpnInfo opnInfo)
	{
		m_opnInfo = opnInfo;
	}
	public WeFiOpnInfo getOpnInfo()
	{
		return m_opnInfo;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(m_ssid);
		sb.append(" ");
		sb.append("{");
		sb.append(m_ssid);
		sb.append(getBSSIDAsString());
		sb.append(",I=");
		sb.append(m_internetStatus);
		sb.append(",Enc=");
		sb.append(m_encType);
		sb.append(",acc=");
		sb.append(m_canBeAccessed);
		sb.append(",Sh=");
		sb.append(m_shadowed);
		sb.append(",Aff=");
		sb.append(m_affinity);
		sb.append(",Category=");
		sb.append(m_category);
		sb.append(",CP=");
		sb.append(m_isCaptivePortal);
		sb.append(",Con=");
		sb.append(m_isConnected);
		sb.append(",rssi=");
		sb.append(m_rssi);
		sb.append(",Q=");
		sb.append(m_wifiQuality);
		sb.append(",IsOPN=");
		sb.append(getIsOpn());
		sb.append(",IsAcceptTermsOPN=");
		sb.append(getIsAcceptTermsOpn());
		sb.append(",Bad=");
		sb.append(m_lostAlternativeConnectionStatus);
		sb.append(",ugm=");
		sb.append(m_ugmStatus);
		sb.append(",LType=");
		sb.append(m_captivePortalLoginType);
		sb.append(",Sig=");
		sb.append(m_signalStrength);

		sb.append(",Loc=");
		sb.append(m_venue);
		
		sb.append("}");
		return sb.toString();
	}
}
