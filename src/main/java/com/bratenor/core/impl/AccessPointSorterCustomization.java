/*
 * Decides whether the access point sorter should treat an access point as prohibited under a
 * deployment customization. CreateItf returns null for the no-customization case. For any other
 * kind it builds an instance holding that kind and a list of SSID substrings, parsed from a
 * semicolon-separated string and lowercased. IsAccessPointProhibited then switches on the kind:
 * under WCC_AIS an access point is prohibited when its lowercased SSID contains any listed
 * substring.
 */
package com.bratenor.core.impl;

import com.bratenor.logger.WfLog;
import com.bratenor.types.sys.TAccessPointSorterCustomization;
import com.bratenor.util.lang.lang.WfStringUtils;

import java.util.ArrayList;

public class AccessPointSorterCustomization implements AccessPointSorterCustomizationItf {

    private final static String mModule = "AP Sorter";
    private final static String SUBSTRING_LIST_SEPARATOR = ";";
    private TAccessPointSorterCustomization mCustomization = TAccessPointSorterCustomization.WCC_NONE;
    /**
     * Lowercased substrings in input order. Stays null when the input is null or empty, or when it
     * yields no piece that is non-blank.
     */
    private ArrayList<String> mSubstringListForProhibitedAccessPoints;

    private AccessPointSorterCustomization() {
    }

    private boolean AccessPointSsidHasProhibitedSubstring(AccessPoint ap) {
        if ((mSubstringListForProhibitedAccessPoints == null) || (mSubstringListForProhibitedAccessPoints.isEmpty())) {
            return false;
        }
        {
            String ssid = ap.GetSsid().toString();
            // Both sides are lowercased (the list when it is built), so matching ignores case: a
            // list of "Free;GUEST" prohibits the SSID "Guest_5G".
            String ssidLower = ssid.toLowerCase();

            int substringsCount = mSubstringListForProhibitedAccessPoints.size();

            for (int i = 0; i < substringsCount; ++i) {
                String substr = mSubstringListForProhibitedAccessPoints.get(i);
                // The first matching substring decides and is logged; later substrings are not
                // checked.
                if (ssidLower.indexOf(substr) != -1) {
                    WfLog.Debug(mModule, "AP with SSID=\"" + ssid + "\" is prohibited by customization due to substring \"" + substr + "\"");
                    return true;
                }
            }
            return false;
        }
    }

    private void BuildCustomization(TAccessPointSorterCustomization customization, String prohibitedAccessPointSsidSubstrings) {
        mCustomization = customization;
        BuildSubstringListForProhibitedAccessPoints(prohibitedAccessPointSsidSubstrings);
    }

    private void BuildSubstringListForProhibitedAccessPoints(String prohibitedAccessPointSsidSubstrings) {
        // With no input the list stays null, and AccessPointSsidHasProhibitedSubstring then
        // reports no access point as prohibited.
        if ((prohibitedAccessPointSsidSubstrings == null) || prohibitedAccessPointSsidSubstrings.length() == 0) {
            return;
        }
        {
            String str = prohibitedAccessPointSsidSubstrings.toLowerCase();
            ArrayList<String> prohibitedSubstrings = WfStringUtils.Split(str, SUBSTRING_LIST_SEPARATOR);
            if (prohibitedSubstrings != null && prohibitedSubstrings.size() > 0) {
                int substringsCount = prohibitedSubstrings.size();

                for (int i = 0; i < substringsCount; ++i) {
                    String splitItem = prohibitedSubstrings.get(i);
                    // Pieces that are null or only whitespace are dropped; the others are stored
                    // untrimmed, including any surrounding spaces.
                    if (splitItem != null && splitItem.trim().length() > 0) {
                        if (mSubstringListForProhibitedAccessPoints == null) {
                            mSubstringListForProhibitedAccessPoints = new ArrayList<String>();
                        }
                        WfLog.Debug(mModule, "Customization prohibited substring [" + mSubstringListForProhibitedAccessPoints.size() + "]: " + splitItem);
                        mSubstringListForProhibitedAccessPoints.add(splitItem);
                    }
                }
            }
        }
    }

    private void Construct(TAccessPointSorterCustomization customization, String prohibitedAccessPointSsidSubstrings) {
        BuildCustomization(customization, prohibitedAccessPointSsidSubstrings);
    }

    /**
     * WCC_NONE yields null rather than an instance, so callers must handle a missing
     * customization. Any other kind gets an instance, including kinds that IsAccessPointProhibited
     * does not handle.
     */
    public static AccessPointSorterCustomizationItf CreateItf(TAccessPointSorterCustomization customization, String prohibitedAccessPointSsidSubstrings) {
        if (customization == TAccessPointSorterCustomization.WCC_NONE) {
            return null;
        }
        {
            AccessPointSorterCustomization impl = new AccessPointSorterCustomization();
            impl.Construct(customization, prohibitedAccessPointSsidSubstrings);
            return impl;
        }
    }

    @Override
    public boolean IsAccessPointProhibited(AccessPoint ap) {
        // A null access point counts as prohibited.
        if (ap == null) {
            return true;
        }
        switch (mCustomization) {
            case WCC_NONE:
                return false;
            case WCC_AIS:
                return AccessPointSsidHasProhibitedSubstring(ap);
            // Unsupported kinds are logged as errors and fall through to not prohibited.
            default:
                WfLog.Err(mModule, "Unsupported enum in access point sorter customization: " + mCustomization);
        }
        return false;
    }
}
