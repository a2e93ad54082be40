/*
 * Identifies the API used for traffic measurement; getValue is the ordinal plus one, so
 * TrafficStatsApi is 1.
 */
package com.bratenor.engine.statistics;

public enum ETrafficUsedApi{
   TrafficStatsApi (),
   File_Java(),
   File_Jni (),
   IfcTable_Java (),
   IfcTable_Jni (),
   NetTable_Java ();
   
   public int getValue () {
      return ordinal () + 1; 
   }
}
