package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

/**
 * Has no bound expressions. executeBindings only clears the dirty flags and onFieldChange always returns
 * false, so the rebind that invalidateAll requests changes no view.
 */
public final class StatusViewBinding extends BaseBinding {
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();

   public long mDirtyFlags;

   static {
      sViewsWithIds.put(R.id.zipLabel, 1);
      sViewsWithIds.put(R.id.zipInput, 2);
   }

   @Override
   public final void executeBindings() {
      synchronized (this) {
         mDirtyFlags = 0L;
         return;
      }
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized (this) {
         if (mDirtyFlags == 0L) {
            return false;
         }
      }
      return true;
   }

   @Override
   public final void invalidateAll() {
      synchronized (this) {
         mDirtyFlags = 1L;
      }
      requestRebind();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   public StatusViewBinding(Object bindingComponent, View root, int localFieldCount) {
      super(bindingComponent, root, localFieldCount);
   }
}
