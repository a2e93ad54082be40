/*
 * Snapshot handed to offload observers, bundling the audit session id, location, engine data, user
 * identity, access point and traffic measurement.
 */
package com.bratenor.infra.offload;

import com.bratenor.sdk.common.ILocation;
import com.bratenor.sdk.common.ITrafficMeasurement;

public interface IOffloadState {

    /**
     * Returns the audit session id.
     */
    long getAuditSessionId();

    ILocation getLocation();

    IEngineData getEngineData();

    IUserIdentify getUserIdentify();

    IAccessPoint getAccessPoint();

    ITrafficMeasurement getTrafficMeasurement();
}
