package behavior.report;

import java.util.ArrayList;
import java.util.List;

import welbefen.database.entity.WeFiBaseEntity;
import welbefen.database.entity.behavior.WifiMeasurementEntity;
import welbefen.viewModels.behavior.BehaviorBaseViewModel;

public final class WifiMeasurementViewModel extends BehaviorBaseViewModel {
   @Override
   public final WeFiBaseEntity createEmptyEntity() {
      // Blank entity: every field keeps its declared default.
      return new WifiMeasurementEntity();
   }

   /** Every stored entry, as the measurement type this model holds. */
   public final List<WifiMeasurementEntity> getAll() {
      List<WifiMeasurementEntity> all = new ArrayList<>();
      for (WeFiBaseEntity entity : getEntities()) {
         all.add((WifiMeasurementEntity) entity);
      }
      return all;
   }

   /** Returns how many entries were removed. */
   public final int deleteAll() {
      return clearEntities();
   }

   /** Removes the entries read successfully; returns how many. */
   public final int deleteSuccessful() {
      return removeSuccessfullyProcessed();
   }
}
