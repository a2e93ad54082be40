/*
 * Opens and checks the SQLite store behind WeFiAbTestingDb, which holds one table, ab_test_table,
 * with an integer id key and an integer data_center_variant. createOpenHelper wires a
 * RoomOpenHelper delegate that creates the tables on a fresh file, validates the schema on open
 * and records the open database. It then hands the configuration to the configured SQLite helper
 * factory. createInvalidationTracker, clearAllTables and variantDao all work against that same
 * table, and the DAO is built lazily once per database instance.
 */
package com.bratenor.datacollect.abtesting;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Room-generated implementation of {@link WeFiAbTestingDb}.
 */
public final class WeFiAbTestingDb_Impl extends WeFiAbTestingDb {
  /**
   * Created lazily by variantDao; volatile so that a thread which sees a non-null value also sees
   * the fully built DAO.
   */
  private volatile AbTestDao _abTestDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The identity hash is passed to RoomOpenHelper below and is also the value createAllTables
    // writes into room_master_table, so both strings must change together whenever the schema
    // changes.
    final String _identityHash = "447f983168e8c0ce0db7a1ead5fa42ec";
    final String _legacyHash = "a036d6ca7ce5ecb8d206a9cf9ea62321";
    // Delegate version 1 is the schema version this helper opens at.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `ab_test_table` (`id` INTEGER NOT NULL, `data_center_variant` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed row id keeps room_master_table at a single row even if
        // creation runs again.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '447f983168e8c0ce0db7a1ead5fa42ec')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `ab_test_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The database is stored before the invalidation tracker is set up and before the user
        // callbacks run, so both see the open connection.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Drops FTS sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Both expected columns are INTEGER and NOT NULL; id is the primary key at position 1,
        // while data_center_variant has position 0, meaning it is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsAbTestTable = new HashMap<String, TableInfo.Column>(2);
        _columnsAbTestTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAbTestTable.put("data_center_variant", new TableInfo.Column("data_center_variant", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysAbTestTable = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesAbTestTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAbTestTable = new TableInfo("ab_test_table", _columnsAbTestTable, _foreignKeysAbTestTable, _indicesAbTestTable);
        final TableInfo _existingAbTestTable = TableInfo.read(db, "ab_test_table");
        // Any difference against the table as read from disk, whether in columns, keys or indices,
        // gives a failed result whose message holds both the expected and the found description.
        if (!_infoAbTestTable.equals(_existingAbTestTable)) {
          return new RoomOpenHelper.ValidationResult(false, "ab_test_table(com.bratenor.datacollect.abtesting.AbTest).\n"
                  + " Expected:\n" + _infoAbTestTable + "\n"
                  + " Found:\n" + _existingAbTestTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, _identityHash, _legacyHash);
    final Context _context = config.context;
    final String _name = config.name;
    // A configuration without a context fails here rather than inside the helper factory.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _db = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _db;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views are registered, so change notifications cover ab_test_table only.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ab_test_table");
  }

  @Override
  public void clearAllTables() {
    // A call on the main thread is rejected before any database work starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ab_test_table`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally, so a failed DELETE still closes the transaction. The
      // checkpoint then flushes the write-ahead log, and VACUUM runs only when no outer
      // transaction is still open, because SQLite refuses VACUUM inside one.
      super.endTransaction();
      // The query is run only for its side effect, so the cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO's converter list is keyed by its interface class.
    _typeConvertersMap.put(AbTestDao.class, AbTestDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are declared, so the list is empty.
    final List<Migration> _autoMigrations = Arrays.asList();
    return _autoMigrations;
  }

  /**
   * Double-checked locking: the unsynchronized read serves the common case, and the second check
   * inside the lock stops two threads from each building a DAO.
   */
  @Override
  public AbTestDao variantDao() {
    if (_abTestDao != null) {
      return _abTestDao;
    } else {
      synchronized(this) {
        if(_abTestDao == null) {
          _abTestDao = new AbTestDao_Impl(this);
        }
        return _abTestDao;
      }
    }
  }
}
