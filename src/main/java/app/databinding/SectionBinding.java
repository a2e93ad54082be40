/*
 * Binding for a layout with no bound data: executeBindings only clears the pending flags and
 * onFieldChange always returns false, so the views keep whatever the layout gives them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

public final class SectionBinding extends RootBinding {
  /**
   * Built once when the class loads; maps five view ids to child indexes 1 through 5.
   */
  public static final SparseIntArray childIndexById;

  /**
   * Starts at 0 because the constructor does not invalidate, so hasPendingBindings is false until
   * invalidateAll runs.
   */
  public long dirtyFlags;

  static  {
    childIndexById = new SparseIntArray();
    childIndexById.put(R.id.fragment_autopay_v8, 1);
    childIndexById.put(R.id.icon, 2);
    childIndexById.put(R.id.title, 3);
    childIndexById.put(R.id.subtitle, 4);
    childIndexById.put(R.id.trailingIcon, 5);
  }

  @Override
  public final boolean onFieldChange(final int mLocalFieldId, final Object mInput, final int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0x0L;
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (this.dirtyFlags != NO_VALUE) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      // hasPendingBindings reports this pending bit until the next executeBindings clears it. executeBindings writes no views, so that pass
      // only resets this field.
      this.dirtyFlags = 0x2L;
    }
    this.requestRebind();
  }

  public SectionBinding(DataBindingComponent bindingComponent, View root,
      ConstraintLayout rootLayout) {
    super(bindingComponent, root, rootLayout);
  }
}
