package behaviorrepo;

import behaviordao.BehaviourSavingDao;
import behaviorsettings.BehaviourSavingSettings;
import datamodule.DataModuleImpl;
import renewal.RenewalAction;

/**
 * Reads and writes the behaviour-saving settings through the data module's DAO.
 */
public final class BehaviourSavingRepository implements RenewalAction {
    public static final BehaviourSavingRepository INSTANCE = new BehaviourSavingRepository();

    @Override
    public BehaviourSavingDao getDao() {
        return DataModuleImpl.getInstance().getModule().getDao();
    }

    /** The stored row, or a new default row (id 0, DONT_SAVE) when none is stored. */
    public BehaviourSavingSettings getBehaviourSavingSettings() {
        BehaviourSavingSettings settings = getDao().getSettings();
        return settings != null ? settings : new BehaviourSavingSettings(0, null, 3);
    }

    public void insert(BehaviourSavingSettings settings) {
        getDao().insert(settings);
    }
}
