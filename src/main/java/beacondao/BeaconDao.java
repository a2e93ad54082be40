package beacondao;

import behaviordao.BehaviourSavingDao;

/**
 * The settings DAO as the data module hands it out.
 */
public interface BeaconDao extends BehaviourSavingDao {
}
