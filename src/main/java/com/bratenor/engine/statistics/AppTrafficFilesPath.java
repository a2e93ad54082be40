/*
 * Supplies fixed path pieces for per-UID TCP byte counters: the /proc/uid_stat/ base and the
 * receive and transmit file suffixes, overriding the TrafficFilesPath hooks, while the target goes
 * to the superclass unchanged.
 */
package com.bratenor.engine.statistics;

class AppTrafficFilesPath extends TrafficFilesPath {

   private static final String BASE_UID_LOCATION = "/proc/uid_stat/";
   private static final String TCP_RX_BYTES = "/tcp_rcv";
   private static final String TCP_TX_BYTES = "/tcp_snd";

   public AppTrafficFilesPath (String target) {
      super (target);
   }

   @Override
   public String getBaseLocation () {
      return BASE_UID_LOCATION;
   }

   @Override
   public String getRxBytesPath () {
      return TCP_RX_BYTES;
   }

   @Override
   public String getTxBytesPath () {
      return TCP_TX_BYTES;
   }
}
