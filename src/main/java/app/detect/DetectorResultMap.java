/*
 * Builds a static table from TServiceDetectorResult ordinals to the case numbers 1 to 6, so
 * switches over the enum can branch on plain ints. The table is sized to the enum's constant count
 * at runtime. Each entry is set inside its own try block. If a constant is absent at runtime, the
 * NoSuchFieldError is swallowed and that slot stays 0.
 */
package app.detect;

import com.bratenor.types.dtct.TServiceDetectorResult;

public abstract class DetectorResultMap {

    // Maps each TServiceDetectorResult ordinal to its case number in switches over the enum.
    public static final int[] $SwitchMap$com$wefi$types$dtct$TServiceDetectorResult;

    static {
        // Slots never assigned stay 0. For example, WF_SERVICE_CAPTIVE reads 4 here, while a
        // result outside the six listed reads 0.
        int[] ordinals = new int[TServiceDetectorResult.values().length];
        try {
            ordinals[TServiceDetectorResult.WF_SERVICE_NO_INTERNET.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[TServiceDetectorResult.WF_SERVICE_INTERNET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[TServiceDetectorResult.WF_SERVICE_INTERNET_CAPTIVE_BYPASSED_BY_WEFI.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[TServiceDetectorResult.WF_SERVICE_CAPTIVE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[TServiceDetectorResult.WF_SERVICE_NO_INTERNET_CAPTIVE_BYPASSED_BY_WEFI.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[TServiceDetectorResult.WF_SERVICE_CAPTIVE_BYPASS_FAILED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        // The array is published only after every entry has been attempted.
        $SwitchMap$com$wefi$types$dtct$TServiceDetectorResult = ordinals;
    }
}
