package behavior.report;

import java.util.ArrayList;
import java.util.List;

import welbefen.database.entity.WeFiBaseEntity;
import welbefen.database.entity.behavior.CellMeasurementEntity;
import welbefen.viewModels.behavior.BehaviorBaseViewModel;

public final class CellMeasurementViewModel extends BehaviorBaseViewModel {
   @Override
   public final WeFiBaseEntity createEmptyEntity() {
      // Blank entity: every field keeps its declared default.
      return new CellMeasurementEntity();
   }

   /** Every stored entry, as the measurement type this model holds. */
   public final List<CellMeasurementEntity> getAll() {
      List<CellMeasurementEntity> all = new ArrayList<>();
      for (WeFiBaseEntity entity : getEntities()) {
         all.add((CellMeasurementEntity) entity);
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
