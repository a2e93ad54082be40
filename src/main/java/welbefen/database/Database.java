package welbefen.database;

import androidx.room.RoomDatabase;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import al.CacheDao;
import al.HistoryDao;
import al.NetworkDao;
import al.SuggestionDao;

import bl.ApDao;
import bl.BeaconDao;
import bl.EventDao;
import bl.IdDao;
import bl.InetDao;
import bl.PartitionDao;
import bl.SentDao;
import bl.SettingsDao;
import bl.TagDao;
import bl.TracerDao;

/**
 * Room supplies the implementation of this class and of each abstract DAO accessor below.
 */
public abstract class Database extends RoomDatabase {

    public abstract ApDao apDao();
    public abstract SentDao networkDao();
    public abstract NetworkDao wifiDao();
    public abstract EventDao eventRecordDao();
    public abstract TagDao configDao();
    public abstract IdDao cellDao();
    public abstract InetDao rectDao();
    public abstract PartitionDao locationDao();
    public abstract SuggestionDao captiveDao();
    public abstract TracerDao sessionDao();
    public abstract HistoryDao scanDao();
    public abstract SettingsDao sipDao();
    public abstract BeaconDao eventDao();
    public abstract CacheDao affinityDao();

    private final java.util.HashMap<String, BehaviorTableDao> behaviorDaos = new java.util.HashMap<>();

    /**
     * The DAO of one behaviour table, made once. Its entity class is named, not referenced: the
     * measurement entities build on the Hessian sessions of wefi.cl, which this class does not need.
     */
    private synchronized BehaviorTableDao behaviorDao(String table, String keyColumn, String entityClass) {
        BehaviorTableDao dao = behaviorDaos.get(table);
        if (dao == null) {
            dao = new BehaviorTableDao(this, table, keyColumn, "welbefen.database.entity.behavior." + entityClass);
            behaviorDaos.put(table, dao);
        }
        return dao;
    }

    public BehaviorTableDao getCellMeasurementDao() {
        return behaviorDao("CellMeasurement", "crTmLcl", "CellMeasurementEntity");
    }

    public BehaviorTableDao getWifiMeasurementDao() {
        return behaviorDao("WifiMeasurement", "crTmLcl", "WifiMeasurementEntity");
    }

    public BehaviorTableDao getWimaxMeasurementDao() {
        return behaviorDao("WimaxMeasurement", "crTmLcl", "WimaxMeasurementEntity");
    }

    public BehaviorTableDao getNoConnMeasurementDao() {
        return behaviorDao("NoConnMeasurement", "crTmLcl", "NoConnMeasurementEntity");
    }

    public BehaviorTableDao getIncompleteMeasurementsDao() {
        return behaviorDao("IncompleteMeasurements", "id", "IncompleteMeasurementsEntity");
    }

    public BehaviorTableDao getEventDao() {
        return behaviorDao("Event", "evTmLcl", "EventEntity");
    }

    public BehaviorTableDao getDeviceTagReportDao() {
        return behaviorDao("DeviceTagReport", "id", "DeviceTagReportEntity");
    }

    /** The Internet-state trace DAO, under the name the trace logger reads it by. */
    public TracerDao inetStateTracerDao() {
        return sessionDao();
    }

    /** The per-SSID Internet-state history DAO, under the name the Wi-Fi measurement reads it by. */
    public HistoryDao getInetStateHistoryDao() {
        return scanDao();
    }

    /** The partitions data DAO, under the name the partitions repository reads it by. */
    public PartitionDao getWeFiPartitionsDataDao() {
        return locationDao();
    }

    /**
     * These three steps chain versions 1 to 4. Each must be registered with the database builder,
     * or opening an older file fails unless a destructive fallback is set.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // IF NOT EXISTS lets this step run on a file that already has the table. ssid is the
            // primary key, so each ssid has at most one affinity row.
            database.execSQL("CREATE TABLE IF NOT EXISTS `WeFiNetworkAffinity` (`ssid` TEXT, `affinity` INTEGER, PRIMARY KEY(`ssid`))");
        }
    };

    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // This table exists only at version 3, because MIGRATION_3_4 drops it again.
            database.execSQL("CREATE TABLE IF NOT EXISTS `WeFiEvent` (`id` LONG, PRIMARY KEY(`id`))");
        }
    };

    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // IF EXISTS keeps this step from failing on a file that never got the table.
            database.execSQL("DROP TABLE IF EXISTS `WeFiEvent`");
        }
    };

    // Migration spec with no work after migrating
    public static class NoOpCallbackB implements AutoMigrationSpec {
        @Override
        public void onPostMigrate(SupportSQLiteDatabase database) {

        }
    }

    // Migration spec with no work after migrating
    public static class NoOpCallback implements AutoMigrationSpec {
        @Override
        public void onPostMigrate(SupportSQLiteDatabase database) {

        }
    }
}
