package behavior.report;

import welbefen.database.entity.WeFiBaseEntity;
import welbefen.database.entity.behavior.CellMeasurementEntity;
import welbefen.viewModels.behavior.BehaviorBaseViewModel;

public final class CellMeasurementViewModel extends BehaviorBaseViewModel {
   @Override
   public final WeFiBaseEntity createEmptyEntity() {
      // Blank entity: zeros and nulls throughout, except 127 as the eighth argument.
      return new CellMeasurementEntity(0L, null, null, null, 0, (byte) 0, 0, 127, null);
   }
}
