package renewal;

import behaviordao.BehaviourSavingDao;

/**
 * A repository that hands out the DAO it writes through.
 */
public interface RenewalAction {
    BehaviourSavingDao getDao();
}
