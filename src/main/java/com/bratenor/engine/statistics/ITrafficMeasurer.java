package com.bratenor.engine.statistics;

import com.bratenor.sdk.common.ApplicationTraffic;

/**
 * Holds the relevant method for the traffic measurement relevant collectors
 *
 */
interface ITrafficMeasurer {

   /**
    * @return the validity check interval in milliseconds
    */
   public int getValidityCheckIntervalMillis();
   
   /**
    * Calculates and sets the application traffic data by the given UID
    * @param uid The application's UID number
    * @param appTraffic The application usage traffic measurement representation {@link ApplicationTraffic}
    */
   public void setTrafficMeasurementByUID(int uid, ApplicationTraffic appTraffic);
}
