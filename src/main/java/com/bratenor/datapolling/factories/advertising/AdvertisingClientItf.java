/*
 * Declares the single query used to check whether ad tracking is limited on the device.
 */
package com.bratenor.datapolling.factories.advertising;

interface AdvertisingClientItf {

    boolean isLimitAdTrackingEnabled();

}
