/*
 * Exposes the engine's current connection mode and its reason, a group string and a CNC value,
 * each through a getter prefixed with the interface name.
 */
package com.bratenor.behave;

import com.bratenor.types.TConnMode;
import com.bratenor.types.TConnModeReason;
import com.bratenor.util.lang.lang.WfUnknownItf;

public interface BehaviorEngineStateProviderItf extends WfUnknownItf
{
    /**
     * return connection mode
     */
    TConnMode BehaviorEngineStateProvider_GetConnMode();
    
    /**
     * return connection mode reason
     */
    TConnModeReason BehaviorEngineStateProvider_GetConnModeReason();

    /**
     * return groups
     */
    String BehaviorEngineStateProvider_GetGroups();
    
    /**
     * get CNC
     */
    long BehaviorEngineStateProvider_GetCnc();
    
}
