package com.bratenor.infra.wifi;

import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;

import com.bratenor.util.types.Ssid;

/**
 * Represents all the WiFi data that can be queried via Android SDK components.
 *
 */
public interface WiFiData
{

    /**
     * May return null when no valid BSSID is available.
     */
    public abstract String getBSSID();

    public abstract NetworkInfo.DetailedState getDetailedState();

    public abstract int getIpAddress();

    public abstract int getLinkSpeed();

    public abstract String getMacAddress();

    /**
     * A non-negative id is what isConnected treats as connected.
     */
    public abstract int getNetworkId();

    public abstract int getRssi();

    public abstract Ssid getSSID();

    public abstract SupplicantState getSupplicantState();

    public abstract boolean isConnected();

}
