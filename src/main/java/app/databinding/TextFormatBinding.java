/*
 * Sets one title: executeBindings fills the stores_near_format string resource with the zip code
 * of the ZipCodeItem in mStateModel and hands the result to titleText. No observable is
 * registered, so onFieldChange ignores every notification and updates come only from bits set in
 * mDirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.binding.BindingAdapters;
import app.store.ZipCodeItem;

import com.google.android.material.button.MaterialButton;

public final class TextFormatBinding extends FooterBinding {
   /**
    * Slots 2 to 5 hold views that have ids but no bound expressions.
    */
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();

   public long mDirtyFlags;

   static {
      sViewsWithIds.put(R.id.fragment_autopay_v8, 2);
      sViewsWithIds.put(R.id.icon, 3);
      sViewsWithIds.put(R.id.title, 4);
      sViewsWithIds.put(R.id.button, 5);
   }

   @Override
   public final void executeBindings() {
      long dirtyFlags;
      synchronized (this) {
         dirtyFlags = mDirtyFlags;
         mDirtyFlags = 0L;
      }
      ZipCodeItem stateModel = this.mStateModel;
      // Mask 3 covers bits 0x1 and 0x2. invalidateAll sets 0x2, so a pass that follows it always
      // formats the title.
      long stateModelFlags = dirtyFlags & 3L;
      String stringFormatString = null;
      if (stateModelFlags != 0L) {
         if (stateModel != null) {
            stringFormatString = stateModel.getZipCode();
         }
         // With no state model the format still runs with null as its argument, and the result is
         // still set on titleText.
         stringFormatString = String.format(titleText.getResources().getString(R.string.stores_near_format), stringFormatString);
      }
      if (stateModelFlags != 0L) {
         BindingAdapters.setText(titleText, stringFormatString);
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
         // Overwrites the flags with 0x2 and requests a rebind, which reformats titleText.
         mDirtyFlags = 2L;
      }
      requestRebind();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   /**
    * Hands the three views to FooterBinding and does not itself call invalidateAll.
    */
   public TextFormatBinding(DataBindingComponent bindingComponent, View root, MaterialButton button, TextView textView, ConstraintLayout layout) {
      super(bindingComponent, root, button, textView, layout);
   }
}
