/*
 * Read-only position: latitude, longitude and accuracy.
 */
package com.bratenor.sdk.common;

public interface ILocation
{
    double getLatitude();

    double getLongitude();

    float getAccuracy();
}
