/*
 * Transmitted and received byte counts, plus the API that measured them.
 */
package com.bratenor.sdk.common;

public interface ITrafficMeasurement
{
    long getTxBytes();

    long getRxBytes();

    int getUsedApi();
}
