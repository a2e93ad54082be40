/*
 * Source of the current local and UTC times, both in milliseconds.
 */
package com.bratenor.offload;

interface ITimeProvider {

    public long localTimeMilliSeconds();

    public long utcTimeMilliSeconds();
}
