/*
 * Contract for a sender that builds a service URL from host, service, port and SSL flag, and sends
 * EDR records.
 */
package com.bratenor.offload;

import com.bratenor.offload.edr.Edr;

import org.json.JSONException;

interface IOffloadSender {
    String buildUrl(String url, String webService, int port, boolean isSSL);

    void sendEDR(Edr edr) throws JSONException;

    void setRequestRetries(int requestRetries);

    void setResponseTime(int responseTime);

    void startEventSender();
}
