package com.bratenor.engine;

import com.bratenor.sdk.common.GsonConvert;

import wefi.cl.ReqBehaviorV10;

/**
 * Turns the behaviour request that the server talk has just sent into the JSON text that the
 * engine hands to its clients (onBehaviourRequestSent).
 */
public final class BehaviorRequestHandler
{
    private BehaviorRequestHandler()
    {
    }

    /**
     * A null request gives null.
     */
    public static String fromReqBehaviorToJsonStr(ReqBehaviorV10 req)
    {
        return req == null ? null : GsonConvert.writeToJson(req);
    }
}
