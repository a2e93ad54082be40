/*
 * Holds five values from construction and, only when invoked, passes them in the same order to the
 * static e_2.a in the Braze communication package, returning its result unchanged; nothing is read
 * or evaluated before invoke.
 */
package app.braze;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.coroutines.LazyValue;
import app.functions.Function0;

public final class SendRequestAction implements Function0 {
    @Override
    public final Object invoke() {
        Map headers = this.headers;
        JSONObject payload = this.payload;
        return com.braze.communication.e_2.a(this.config, this.requestUtil, this.dispatcher, headers, payload);
    }

    /**
     * The map and JSON object are stored by reference, so changes the caller makes before invoke
     * show up in the call.
     */
    public SendRequestAction(LazyValue lazyValue, com.braze.requests.util.c_2 requestUtil, com.braze.communication.e_2 dispatcher, HashMap hashMap, JSONObject jSONObject) {
        this.config = lazyValue;
        this.requestUtil = requestUtil;
        this.dispatcher = dispatcher;
        this.headers = hashMap;
        this.payload = jSONObject;
    }

    public final LazyValue config;
    public final com.braze.requests.util.c_2 requestUtil;
    public final com.braze.communication.e_2 dispatcher;
    public final Map headers;
    public final JSONObject payload;
}
