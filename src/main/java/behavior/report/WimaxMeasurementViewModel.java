/*
 * Behavior view model for WiMAX measurements. createEmptyEntity yields a new
 * WimaxMeasurementEntity on each call.
 */
package behavior.report;

import welbefen.database.entity.WeFiBaseEntity;
import welbefen.database.entity.behavior.WimaxMeasurementEntity;
import welbefen.viewModels.behavior.BehaviorBaseViewModel;

public final class WimaxMeasurementViewModel extends BehaviorBaseViewModel {
   @Override
   public final WeFiBaseEntity createEmptyEntity() {
      return new WimaxMeasurementEntity();
   }
}
