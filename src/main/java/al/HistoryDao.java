package al;

import welbefen.database.entity.behavior.InetStateHistoryEntity;

/**
 * Data-access object of welbefen.database.Database for the last Internet state seen per SSID
 * (table InetStateHistoryEntity); Database_Impl builds one HistoryDao and keeps it.
 */
public interface HistoryDao {
  /** The stored state of this SSID, or null. */
  InetStateHistoryEntity getBySsid(String ssid);
}
