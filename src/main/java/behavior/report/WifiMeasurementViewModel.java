package behavior.report;

import welbefen.database.entity.WeFiBaseEntity;
import welbefen.database.entity.behavior.WifiMeasurementEntity;
import welbefen.viewModels.behavior.BehaviorBaseViewModel;

public final class WifiMeasurementViewModel extends BehaviorBaseViewModel {
   @Override
   public final WeFiBaseEntity createEmptyEntity() {
      // Blank entity: zeros, nulls and false throughout, except 131071 as the eighteenth argument.
      return new WifiMeasurementEntity(0L, 0L, null, 0L, null, 0L, 0, 0L, false, 0L, null, false, null, (byte) 0,
              null, null, null, 131071, null);
   }
}
