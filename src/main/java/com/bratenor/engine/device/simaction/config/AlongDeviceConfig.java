/*
 * Groups Wi-Fi and SIM default settings into one object. Both public fields start null until
 * assigned, and toString prints them under the label DeviceConfig.
 */
package com.bratenor.engine.device.simaction.config;

public class AlongDeviceConfig {
    public AlongWifiConfig Wifi;
    public AlongSimsDefaultConfig SIMsDefualtConfig;

    @Override
    public String toString() {
        return "DeviceConfig{" +
                "Wifi=" + Wifi +
                ", SIMsDefualtConfig=" + SIMsDefualtConfig +
                '}';
    }
}
