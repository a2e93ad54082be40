package datamodule;

import android.database.sqlite.SQLiteConstraintException;

import beacondao.BeaconDao;
import behaviorsettings.BehaviourSavingSettings;

/**
 * Holds the SDK's behaviour-saving settings store: one row per id, kept for the life of the
 * process (as the view-model store of the .kt copy of SingleWeFiApp keeps it).
 */
public final class DataModuleImpl implements BeaconDao {
    private static final DataModuleImpl INSTANCE = new DataModuleImpl();
    private final java.util.TreeMap<Integer, BehaviourSavingSettings> rows = new java.util.TreeMap<>();

    public static DataModuleImpl getInstance() {
        return INSTANCE;
    }

    public DataModuleImpl getModule() {
        return this;
    }

    public BeaconDao getDao() {
        return this;
    }

    @Override
    public synchronized BehaviourSavingSettings getSettings() {
        return rows.isEmpty() ? null : rows.firstEntry().getValue();
    }

    @Override
    public synchronized void insert(BehaviourSavingSettings settings) {
        if (rows.containsKey(settings.id)) {
            throw new SQLiteConstraintException("UNIQUE constraint failed: BehaviorSavingSettings.id");
        }
        rows.put(settings.id, settings);
    }

    @Override
    public synchronized void update(BehaviourSavingSettings settings) {
        if (rows.containsKey(settings.id)) {
            rows.put(settings.id, settings);
        }
    }
}
