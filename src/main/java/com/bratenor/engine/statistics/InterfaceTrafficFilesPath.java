/*
 * Supplies fixed path pieces for per-interface byte counters: the /sys/class/net/ base and the
 * statistics rx_bytes and tx_bytes suffixes, overriding the TrafficFilesPath hooks, while the
 * target goes to the superclass unchanged.
 */
package com.bratenor.engine.statistics;

class InterfaceTrafficFilesPath extends TrafficFilesPath {

   private static final String BASE_LOCATION = "/sys/class/net/";
   private static final String RX_BYTES = "/statistics/rx_bytes";
   private static final String TX_BYTES = "/statistics/tx_bytes";

   public InterfaceTrafficFilesPath (String target) {
      super (target);
   }

   @Override
   public String getBaseLocation () {
      return BASE_LOCATION;
   }

   @Override
   public String getRxBytesPath () {
      return RX_BYTES;
   }

   @Override
   public String getTxBytesPath () {
      return TX_BYTES;
   }
}
