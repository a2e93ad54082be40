/*
 * Holds one Wi-Fi data flag, which defaults to false. It can be read through the public field or
 * the accessor pair.
 */
package com.bratenor.engine.device.simaction.config;

public class AlongWifiConfig {
    public boolean isDataEnabled;

    public boolean isDataEnabled() {
        return this.isDataEnabled;
    }

    public void setDataEnabled(boolean dataEnabled) {
        this.isDataEnabled = dataEnabled;
    }

    @Override
    public String toString() {
        return "Wifi{" +
                "isDataEnabled=" + this.isDataEnabled +
                '}';
    }
}
