/*
 * Holds a Wi-Fi network configuration together with an encryption string and a created-by flag,
 * and exposes fields of the configuration through getters. The Parcel path builds instances
 * through the two-argument constructor, which passes the parcel to readFromParcel through the
 * private constructor.
 */
package com.bratenor.sdk.common;

import android.net.wifi.WifiConfiguration;
import android.os.Parcel;
import android.os.Parcelable;

public class WeFiDetailedWiFiConf extends WeFiParcelable {

    private WifiConfiguration m_profile;
    private String m_enc;
    private Boolean m_createdByWeFi;

    /**
     * The int argument is not used; this constructor only delegates to the private parcel
     * constructor.
     */
    public WeFiDetailedWiFiConf(Parcel in, int ignored) {
        this(in);
    }

    public WeFiDetailedWiFiConf(WifiConfiguration profile, String enc, Boolean createdByWeFi)  {
        m_profile = profile;
        m_enc = enc;
        m_createdByWeFi = createdByWeFi;
    }
    
    private WeFiDetailedWiFiConf(Parcel in) {
        readFromParcel(in);
    }

    /**
     * This getter and the other profile-backed getters dereference m_profile, so it must be
     * non-null or they throw NullPointerException.
     */
    public String getBssid() {
        return m_profile.BSSID;
    }
    
    public Boolean getCreatedBy() {
        return m_createdByWeFi;
    }
    
    public String getEncType() {
        return m_enc;
    }
    
    public int getNetworkId() {
        return m_profile.networkId;
    }
    
    public int getPriority() {
        return m_profile.priority;
    }
    
    public WifiConfiguration getProfile() {
        return m_profile;
    }
    
    public String getSsid() {
        return m_profile.SSID;
    }
  
    public int getStatus() {
        return m_profile.status;
    }

    public static final Parcelable.Creator<WeFiDetailedWiFiConf> CREATOR = new Parcelable.Creator<WeFiDetailedWiFiConf>() {
        @Override
        public WeFiDetailedWiFiConf createFromParcel(Parcel source) {
            return new WeFiDetailedWiFiConf(source, 0);
        }

        @Override
        public WeFiDetailedWiFiConf[] newArray(int size) {
            return new WeFiDetailedWiFiConf[size];
        }
    };
}
