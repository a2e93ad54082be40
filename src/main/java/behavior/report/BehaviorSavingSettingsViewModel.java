package behavior.report;

import android.util.Log;

import welbefen.database.entity.WeFiBaseEntity;
import welbefen.database.entity.behavior.BehaviorSavingSettingsEntity;
import welbefen.viewModels.BaseViewModel;

public class BehaviorSavingSettingsViewModel extends BaseViewModel {
   @Override
   public final BehaviorSavingSettingsEntity getFirstOrCreate() {
      BehaviorSavingSettingsEntity entity;
      // The stored entity is reused only when one exists, and then only the first is taken.
      if (!this.getEntities().isEmpty()) {
         Log.d("BehaviorSavingSettings", "readFirstOrCreate " + this.getEntities().get(0));
         entity = (BehaviorSavingSettingsEntity)this.getEntities().get(0);
      } else {
         entity = new BehaviorSavingSettingsEntity();
         // The new entity replaces the current contents with a one-element array before it is
         // returned.
         this.setEntities(new WeFiBaseEntity[]{entity});
         Log.d("BehaviorSavingSettings", "readFirstOrCreate " + entity);
      }

      return entity;
   }

   @Override
   public final WeFiBaseEntity createEmptyEntity() {
      return new BehaviorSavingSettingsEntity();
   }
}
