/*
 * Records the disconnect cause for one network, a WiFi AP or cellular when the AP is null, by
 * wrapping a WfDisconnectReason that starts as DSR_UNKNOWN. Callers offer candidate reasons
 * through setDisconnectReason, which keeps only a strictly higher-priority reason, so the
 * strongest cause seen wins whatever order events arrive in. isMatch lets a manager find the
 * holder for an AP and connection-end time, and the creation timestamp lets it decide when the
 * holder is old enough to report.
 */
package com.bratenor.engine.statistics;

import com.bratenor.behave.WfDisconnectReason;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.types.hes.TDisconnectReason;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

class DisconnectReasonHolder {
   private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.Statistics);

   private WfDisconnectReason m_reason;
   private WeFiAPInfo m_ap;
   private long m_creationTm;

   public DisconnectReasonHolder(int type, WeFiAPInfo ap) {
      m_reason = new WfDisconnectReason(-1, TDisconnectReason.DSR_UNKNOWN, type);
      m_ap = ap;
      m_creationTm = WeFiTimeType.currentTimeMillis();
   }

   /**
    * True only when the new reason ranks strictly higher, so an equal rank keeps the old one.
    * Example: old DSR_LOW_SIGNAL (20) and new DSR_FOUND_BETTER_QUALITY (10) give -10, so the
    * low-signal reason stays.
    */
   private boolean compare (TDisconnectReason oldRsn, TDisconnectReason newRsn) {
      int newRsnVal = fromDisconnectReasonToPriorityInt(newRsn);
      int oldRsnVal = fromDisconnectReasonToPriorityInt(oldRsn);
      int diff_result = (newRsnVal - oldRsnVal);

      return (diff_result > 0);
   }

   /**
    * User-driven causes rank above automatic ones. Any reason not listed keeps -1, below
    * DSR_UNKNOWN's 0, so it can never replace even an unknown reason; a null reason throws in the
    * switch.
    */
   private int fromDisconnectReasonToPriorityInt (TDisconnectReason reason) {
      int result = -1;

      switch (reason) {
         case DSR_FOUND_BETTER_QUALITY:
            result = 10;
            break;
         case DSR_LOW_SIGNAL:
            result = 20;
            break;
         case DSR_BAD_INTERNET_RESULT:
            result = 30;
            break;
         case DSR_SERVICE_DEGRADATION:
            result = 40;
            break;
         case DSR_WIFI_DISABLED:
         case DSR_CELL_DATA_DISABLED:
            result = 50;
            break;
         case DSR_AIRPLANE_MODE:
            result = 60;
            break;
         case DSR_MANUAL_CONNECT_TO_ANOTHER:
            result = 70;
            break;
         case DSR_MANUAL_DISCONNECT:
            result = 80;
            break;
         case DSR_UNKNOWN:
            result = 0;
            break;
      }
      return result;
   }

   public long getCreationTime () {
      return m_creationTm;
   }

   public WfDisconnectReason getWfDisconnectReason () {
      return m_reason;
   }

   /**
    * Two null APs match, since both mean cellular. For the same AP, -1 on either side acts as a
    * wildcard, so a holder created by an event before the end time is known still matches a later
    * notification that carries a real time.
    */
   public boolean isMatch (WeFiAPInfo ap, long tmConnEnd) {
      boolean apEqual = (m_ap == null && ap == null) ? true : m_ap != null && ap != null && m_ap
            .equals(ap);
      
      if (apEqual) {
         long localStorageConnTmEnd = m_reason.GetLocalTmConnEnd();
         if (localStorageConnTmEnd == -1 || tmConnEnd == -1 || localStorageConnTmEnd == tmConnEnd) {
            return true;
         }
         return false;
      }
      return apEqual;
   }

   /**
    * ap is used only in the log line.
    */
   public void setDisconnectReason (TDisconnectReason newReason, WeFiAPInfo ap) {
      TDisconnectReason oldReason = m_reason.GetDisconnectReason();
      if (compare(oldReason, newReason)) {
         LOG.d("DisconnectReason: set: newReason=", newReason, ", oldReason=", oldReason, 
            ", time=", m_reason.GetLocalTmConnEnd(), ", AP=", ap);
         m_reason.SetDisconnectReason(newReason);
      }
   }

   public void setLocalTmConnEnd (long tmConnEnd) {
      m_reason.SetLocalTmConnEnd(tmConnEnd);
   }

   @Override
   public String toString () {
      String reason = m_reason.toString();
      
      StringBuilder str = new StringBuilder(reason);
      
      if (m_ap != null) {
         str.append(" Disconnect from WiFi - ");
         str.append("Ap Info: ");
         str.append(m_ap.getSSID());
         str.append(", ");
         str.append(m_ap.getBSSIDAsString());
      } else {
         str.append(" Disconnect from Cell");
      }
      
      return str.toString();
     
   }
}
