package behaviordao;

import behaviorsettings.BehaviourSavingSettings;

/**
 * Data-access object of the behaviour-saving settings row. insert refuses a row whose id is
 * already stored (SQLiteConstraintException); update replaces it.
 */
public interface BehaviourSavingDao {
    BehaviourSavingSettings getSettings();

    void insert(BehaviourSavingSettings settings);

    void update(BehaviourSavingSettings settings);
}
