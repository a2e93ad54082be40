/*
 * Receives a fetch response, casts it to JSONObject and passes it to logResponse; any other
 * response type throws ClassCastException.
 */
package com.bratenor.engine.device.commands;

import network.FetchCallback;

import org.json.JSONObject;

public final class CommandStatusResponseListener implements FetchCallback {
    @Override
    public final void onResponse(Object response) {
        CommandStatusSender$sendStatus$2$1$onSuccess$1.logResponse((JSONObject) response);
    }
}
