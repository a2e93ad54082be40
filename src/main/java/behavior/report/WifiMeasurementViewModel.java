/*
 * Behavior view model for wifi measurements. Its empty-entity hook constructs a new
 * WifiMeasurementEntity on every call.
 */
package behavior.report;

import welbefen.database.entity.WeFiBaseEntity;
import welbefen.database.entity.behavior.WifiMeasurementEntity;
import welbefen.viewModels.behavior.BehaviorBaseViewModel;

public final class WifiMeasurementViewModel extends BehaviorBaseViewModel {
   @Override
   public final WeFiBaseEntity createEmptyEntity() {
      // Blank entity: every field at its default.
      return new WifiMeasurementEntity();
   }
}
