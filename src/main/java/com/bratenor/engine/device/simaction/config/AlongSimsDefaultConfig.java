/*
 * Holds the SIM default settings: a data flag and two integer values, Data and Voice. The public
 * fields and the accessors read and write the same state.
 */
package com.bratenor.engine.device.simaction.config;

public class AlongSimsDefaultConfig {
    /**
     * These public fields default to false and 0 when nothing assigns them.
     */
    public boolean isDataEnabled;
    public int Data, Voice;

    public boolean isDataEnabled() {
        return this.isDataEnabled;
    }

    public void setDataEnabled(boolean dataEnabled) {
        this.isDataEnabled = dataEnabled;
    }

    public int getData() {
        return this.Data;
    }

    public void setData(int data) {
        this.Data = data;
    }

    public int getVoice() {
        return this.Voice;
    }

    public void setVoice(int voice) {
        this.Voice = voice;
    }

    @Override
    public String toString() {
        return "SIMsDefualtConfig{" +
                "isDataEnabled=" + isDataEnabled +
                ", Data=" + Data +
                ", Voice=" + Voice +
                '}';
    }
}
