/*
 * Behavior view model for cell measurements. Its factory hook returns a new CellMeasurementEntity
 * whenever an empty entity is needed.
 */
package behavior.report;

import welbefen.database.entity.WeFiBaseEntity;
import welbefen.database.entity.behavior.CellMeasurementEntity;
import welbefen.viewModels.behavior.BehaviorBaseViewModel;

public final class CellMeasurementViewModel extends BehaviorBaseViewModel {
   @Override
   public final WeFiBaseEntity createEmptyEntity() {
      // Blank entity: every field at its default.
      return new CellMeasurementEntity();
   }
}
