/*
 * Builds an array once, when the class loads, that maps each InfoDialogType ordinal to a fixed
 * case number from 1 to 7. Switches over that enum can then branch on these stable numbers.
 */
package app.ui.dialog;

import presentation.ui.view.datausage.InfoDialogType;

// Ordinal lookup table used by switches over InfoDialogType.
public abstract class InfoDialogTypeOrdinals {
    /**
     * The array is indexed by ordinal. For example, the slot at ILD_PLAN_INFO.ordinal() holds 4,
     * wherever that constant sits in the enum.
     */
    public static final int[] $SwitchMap$presentation$ui$view$datausage$InfoDialogType;

    static {
        int[] is = new int[InfoDialogType.values().length];
        // If a constant is absent at run time, NoSuchFieldError is thrown and swallowed, and that
        // constant's slot stays 0.
        try {
            is[InfoDialogType.LIMITED_DATA_INFO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[InfoDialogType.UNLIMITED_DATA_INFO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[InfoDialogType.DATA_TOPUP_INFO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[InfoDialogType.ILD_PLAN_INFO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[InfoDialogType.UNLIMITED_ILD_TOPUP_INFO.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[InfoDialogType.PAY_AS_YOU_GO_TOPUP_INFO.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[InfoDialogType.ILD_DEFAULT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$presentation$ui$view$datausage$InfoDialogType = is;
    }
}
