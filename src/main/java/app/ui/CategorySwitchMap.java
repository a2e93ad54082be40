/*
 * Builds two lookup arrays once, when the class initializes, that turn an enum constant's ordinal
 * into a small case number so a switch can branch on a plain int. Each array is sized from
 * values().length, so every ordinal is a valid index, and slots left unassigned stay 0. Each store
 * sits in its own try block: if a named constant cannot be resolved at run time the JVM raises
 * NoSuchFieldError, which is caught so that one slot stays 0 and the rest of the table is still
 * filled.
 */
package app.ui;

import com.bratenor.sdk.common.ZennoViaApCategories;

import presentation.ui.main.PlanNotificationState;

// Ordinal-to-case tables for switches over these enums.
public abstract class CategorySwitchMap {
    /**
     * Indexed by ZennoViaApCategories ordinal; 1 to 21 select switch cases, and 0 means no case.
     */
    public static final int[] $SwitchMap$com$wefi$sdk$common$ZennoViaApCategories;
    /**
     * Indexed by PlanNotificationState ordinal: RENEWAL 1, UPGRADE 2, CHANGE_PLAN 3, EXPIRED 4,
     * DEFAULT 5; any other constant reads 0.
     */
    public static final int[] $SwitchMap$presentation$ui$main$PlanNotificationState;

    static {
        int[] categoryMap = new int[ZennoViaApCategories.values().length];
        try {
            // Example: if AIRPORT's ordinal is 0, categoryMap[0] becomes 1 and a switch reading
            // that slot takes case 1; case numbers follow this listing order, not the ordinals.
            categoryMap[ZennoViaApCategories.AIRPORT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            categoryMap[ZennoViaApCategories.BIZ_CENTER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            categoryMap[ZennoViaApCategories.COFFEESHOP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            categoryMap[ZennoViaApCategories.EDUCATION.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            categoryMap[ZennoViaApCategories.ENTERTAINMENT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            categoryMap[ZennoViaApCategories.HOTEL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            categoryMap[ZennoViaApCategories.LIBRARY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            categoryMap[ZennoViaApCategories.MEDICAL.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            categoryMap[ZennoViaApCategories.MUNICIPAL.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            // NONE and NOT_SUPPORTED get their own cases, 10 and 11, distinct from the 0 that
            // unlisted constants read.
            categoryMap[ZennoViaApCategories.NONE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            categoryMap[ZennoViaApCategories.NOT_SUPPORTED.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            categoryMap[ZennoViaApCategories.ONBOARD.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            categoryMap[ZennoViaApCategories.OTHER.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            categoryMap[ZennoViaApCategories.OTHER2.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            categoryMap[ZennoViaApCategories.PORTABLE.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            categoryMap[ZennoViaApCategories.RESIDENTIAL_SHARED.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            categoryMap[ZennoViaApCategories.RESTAURANT.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            categoryMap[ZennoViaApCategories.SHOP.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            categoryMap[ZennoViaApCategories.TOURIST.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            categoryMap[ZennoViaApCategories.TRANSPORTATION.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            categoryMap[ZennoViaApCategories.WORKPLACE_SHARED.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        // The static field is assigned only after all 21 stores, so no reader sees a half-built
        // table.
        $SwitchMap$com$wefi$sdk$common$ZennoViaApCategories = categoryMap;
        // Same pattern for the second enum, with its own array sized by its own constant count.
        int[] planStateMap = new int[PlanNotificationState.values().length];
        try {
            planStateMap[PlanNotificationState.RENEWAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            planStateMap[PlanNotificationState.UPGRADE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            planStateMap[PlanNotificationState.CHANGE_PLAN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            planStateMap[PlanNotificationState.EXPIRED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            planStateMap[PlanNotificationState.DEFAULT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$presentation$ui$main$PlanNotificationState = planStateMap;
    }
}
