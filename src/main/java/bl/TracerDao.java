package bl;

import java.util.List;

import welbefen.database.entity.behavior.InetStateTraceEntity;

/**
 * Data-access object of welbefen.database.Database for the Internet-state trace (table
 * InetStateTracer); Database_Impl builds one TracerDao and keeps it.
 */
public interface TracerDao {
  void insert(InetStateTraceEntity entity);

  /** Deletes the rows of these entries (by id). */
  void delete(List<InetStateTraceEntity> entries);

  void deleteAll();

  /** The rows of one SSID, oldest first. */
  List<InetStateTraceEntity> readBySsid(String ssid);

  /** All rows, oldest first. */
  List<InetStateTraceEntity> readAll();
}
