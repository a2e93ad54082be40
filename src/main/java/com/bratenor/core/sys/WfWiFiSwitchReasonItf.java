/*
 * Exposes the type of a Wi-Fi switch reason as a TWiFiSwitchReason value.
 */
package com.bratenor.core.sys;

import com.bratenor.types.hes.TWiFiSwitchReason;
import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfWiFiSwitchReasonItf extends WfUnknownItf {

	TWiFiSwitchReason Type();

}
