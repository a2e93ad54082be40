/*
 * Exposes the type of a Wi-Fi switch restriction as a TWiFiSwitchRestriction value.
 */
package com.bratenor.core.sys;

import com.bratenor.types.sys.TWiFiSwitchRestriction;
import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfWiFiSwitchRestrictionItf extends WfUnknownItf {

	TWiFiSwitchRestriction Type();

}
