/*
 * Binds a purchase-history list screen to a PurchaseHistoryViewModel held in mStateModel. Four
 * observables of that model (isRefreshing, getItems, getMessage, isLoading) each own one dirty
 * bit. onFieldChange raises that bit, and executeBindings takes and clears the flags under the
 * lock, then recomputes and applies only the views whose mask overlaps the bits it took.
 * invalidateAll stores 0x40, which every mask contains, so a full rebind refreshes every view and
 * attaches the two click listeners. Clicks return through onClick with the listener's source id
 * and go to the state model or to mViewModel.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.BR;
import app.binding.BindingAdapters;
import callback.ClickHandler;
import callback.ClickListener;
import app.ui.history.HistoryItemViewModel;
import app.ui.history.PurchaseHistoryViewModel;
import app.util2.InteropUtils;

import com.google.android.material.button.MaterialButton;

public final class AccountSectionBinding extends ListContainerBinding implements ClickHandler {
   /**
    * Maps the ids of the two views that have no bound expressions to binding-array slots 6 and 7,
    * so mapBindings collects them as well.
    */
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();

   /**
    * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x40 before
    * any binding runs. Bits 0x1 to 0x8 mark the four observables. Every read and write happens
    * inside synchronized(this).
    */
   public long mDirtyFlags = -1L;
   public final ImageButton backButton;
   public final MaterialButton actionButton;
   public final ClickListener backListener;
   public final ClickListener actionListener;

   static {
      sViewsWithIds.put(R.id.fragment_app_promotion_v5, 6);
      sViewsWithIds.put(R.id.fragment_app_promotion_v6, 7);
   }

   public AccountSectionBinding(View root) {
      // The array has 8 slots. Slots 6 and 7 are the views listed in sViewsWithIds, and the
      // private constructor casts each slot to its view type.
      this(root, mapBindings(null, root, 8, null, sViewsWithIds));
   }

   private AccountSectionBinding(View root, Object[] bindings) {
      // Slot 0 is the root ConstraintLayout and slot 7 the LinearLayout passed to the parent. A
      // slot holding a view of another type fails here with ClassCastException.
      super(null, root, (TextView) bindings[3], (RecyclerView) bindings[5], (ConstraintLayout) bindings[0], (ProgressBar) bindings[2],
            (LinearLayout) bindings[7]);
      View staticView = (View) bindings[6];
      titleText.setTag(null);
      recyclerView.setTag(null);
      contentLayout.setTag(null);
      backButton = (ImageButton) bindings[1];
      backButton.setTag(null);
      actionButton = (MaterialButton) bindings[4];
      actionButton.setTag(null);
      progressBar.setTag(null);
      // setRootTag links the root view back to this binding.
      setRootTag(root);
      // Source ids 1 and 2 are the values onClick receives: 1 from the back button and 2 from the
      // action button, once executeBindings attaches these listeners.
      backListener = new ClickListener(this, 1);
      actionListener = new ClickListener(this, 2);
      invalidateAll();
   }

   /**
    * Source 1 calls flush on mViewModel and source 2 calls markMessageShown on the state model.
    * Each is a no-op when its target is null, and any other id does nothing.
    */
   @Override
   public final void onClick(View view, int sourceId) {
      if (sourceId != 1) {
         if (sourceId == 2) {
            PurchaseHistoryViewModel model = mStateModel;
            if (model != null) {
               model.markMessageShown();
               return;
            }
         }
      } else {
         app.adapter.TaggedAdapter host = this.mViewModel;
         if (host != null) {
            host.flush();
         }
      }
   }

   /**
    * Takes and clears the bits under the lock, so a change arriving during the pass sets fresh
    * bits for another pass instead of being lost. Example: isLoading changes and sets 0x8. Only
    * the 0x68 test then matches, so only the progress bar's visibility is recomputed and set.
    */
   @Override
   public final void executeBindings() {
      long dirtyFlags;
      synchronized (this) {
         dirtyFlags = mDirtyFlags;
         mDirtyFlags = 0L;
      }
      PurchaseHistoryViewModel model = mStateModel;
      ObservableBoolean loading = null;
      String title = null;
      LiveData items;
      int detailsVisibility;
      int loadingVisibility;
      // 0x6f covers the four observable bits plus 0x20 and 0x40. When none of them is set, every
      // value keeps its default and no registration changes.
      if ((0x6fL & dirtyFlags) != 0L) {
         long detailsFlags = dirtyFlags & 0x61L;
         if (detailsFlags != 0L) {
            ObservableBoolean showDetails;
            // With no state model the observable is null, so the details count as hidden and the
            // title and action button become invisible. Registering null drops the observable
            // registered earlier in that slot.
            if (model != null) {
               showDetails = model.isRefreshing();
            } else {
               showDetails = null;
            }
            // The slot number here is the localFieldId that onFieldChange receives, and onFieldChange sets bit 1<<slot:
            // slot 0 sets 0x1, 1 sets 0x2, 2 sets 0x4, 3 sets 0x8.
            updateRegistration(0, showDetails);
            boolean detailsShown;
            if (showDetails != null) {
               detailsShown = showDetails.get();
            } else {
               detailsShown = false;
            }
            if (detailsFlags != 0L) {
               dirtyFlags |= detailsShown ? 256L : 128L;
            }
            // 4 is View.INVISIBLE
            if (!detailsShown) {
               detailsVisibility = View.INVISIBLE;
            } else {
               detailsVisibility = View.VISIBLE;
            }
         } else {
            // This default is never applied, because the 0x61 test below fails whenever this
            // branch runs.
            detailsVisibility = View.VISIBLE;
         }
         if ((dirtyFlags & 0x62L) != 0L) {
            if (model != null) {
               // The LiveData itself, not its value, goes to InteropUtils.setRecyclerData below.
               // Slot 1 registers it, so a new value sets bit 0x2.
               items = model.getItems();
            } else {
               items = null;
            }
            updateLiveDataRegistration(1, items);
            if (items != null) {
               HistoryItemViewModel[] itemArray = (HistoryItemViewModel[]) items.getValue();
            }
         } else {
            items = null;
         }
         if ((dirtyFlags & 0x64L) != 0L) {
            ObservableField titleField;
            if (model != null) {
               // getMessage supplies the title text. A null model or field leaves the title null,
               // and that null is still passed to BindingAdapters.setText.
               titleField = model.getMessage();
            } else {
               titleField = null;
            }
            updateRegistration(2, titleField);
            if (titleField != null) {
               title = (String) titleField.get();
            } else {
               title = null;
            }
         } else {
            title = null;
         }
         long loadingFlags = dirtyFlags & 0x68L;
         if (loadingFlags != 0L) {
            if (model != null) {
               // loading stays null when there is no model, so isLoading is false and the bar is
               // hidden.
               loading = model.isLoading();
            }
            updateRegistration(3, loading);
            boolean isLoading;
            if (loading != null) {
               isLoading = loading.get();
            } else {
               isLoading = false;
            }
            if (loadingFlags != 0L) {
               dirtyFlags |= isLoading ? 1024L : 512L;
            }
            // INVISIBLE hides the bar but keeps its space in the layout.
            loadingVisibility = isLoading ? View.VISIBLE : View.INVISIBLE;
         } else {
            loadingVisibility = View.VISIBLE;
         }
      } else {
         items = null;
         loadingVisibility = View.VISIBLE;
         detailsVisibility = View.VISIBLE;
      }
      // Each apply step repeats the mask of its compute step, so a view is touched only in a pass
      // that recomputed its value.
      if ((dirtyFlags & 0x64L) != 0L) {
         BindingAdapters.setText(titleText, title);
      }
      if ((dirtyFlags & 0x61L) != 0L) {
         // The title and the action button share one visibility, and both follow isRefreshing.
         titleText.setVisibility(detailsVisibility);
         actionButton.setVisibility(detailsVisibility);
      }
      if ((dirtyFlags & 0x62L) != 0L) {
         InteropUtils.setRecyclerData(recyclerView, items);
      }
      // The shown code sets 0x40 only in invalidateAll, so listeners are attached only on a full
      // rebind.
      if ((0x40L & dirtyFlags) != 0L) {
         backButton.setOnClickListener(backListener);
         actionButton.setOnClickListener(actionListener);
      }
      if ((dirtyFlags & 0x68L) != 0L) {
         progressBar.setVisibility(loadingVisibility);
      }
   }

   /**
    * True while any dirty bit remains. The flags are read under the same lock that executeBindings
    * uses to clear them.
    */
   @Override
   public final boolean hasPendingBindings() {
      synchronized (this) {
         if (mDirtyFlags == 0L) {
            return false;
         }
      }
      return true;
   }

   /**
    * Overwrites the flags rather than ORing into them. Any pending observable bits are dropped,
    * but 0x40 makes every mask match, so nothing is missed.
    */
   @Override
   public final void invalidateAll() {
      synchronized (this) {
         mDirtyFlags = 64L;
      }
      requestRebind();
   }

   /**
    * Only BR._all notifications mark a slot dirty and return true to request a rebind. A
    * notification carrying a specific property id, or one for an unknown slot, returns false and
    * leaves the flags unchanged.
    */
   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      if (localFieldId != 0) {
         if (localFieldId != 1) {
            if (localFieldId != 2) {
               if (localFieldId == 3) {
                  ObservableBoolean loading = (ObservableBoolean) object;
                  if (fieldId == BR._all) {
                     synchronized (this) {
                        mDirtyFlags |= 8L;
                        return true;
                     }
                  }
               }
            } else {
               ObservableField title = (ObservableField) object;
               if (fieldId == BR._all) {
                  synchronized (this) {
                     mDirtyFlags |= 4L;
                     return true;
                  }
               }
            }
         } else {
            LiveData items = (LiveData) object;
            if (fieldId == BR._all) {
               synchronized (this) {
                  mDirtyFlags |= 2L;
                  return true;
               }
            }
         }
      } else {
         ObservableBoolean showDetails = (ObservableBoolean) object;
         if (fieldId == BR._all) {
            synchronized (this) {
               mDirtyFlags |= 1L;
               return true;
            }
         }
      }
      return false;
   }
}
