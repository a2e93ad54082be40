package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.f_2;

/**
 * A RootBinding with nothing to bind: n ignores every change, and f only clears the dirty flags.
 */
public final class SectionBinding extends RootBinding {
  public static final SparseIntArray childIndexById;

  public long dirtyFlags;

  static  {
    childIndexById = new SparseIntArray();
    childIndexById.put(2131296866, 1);
    childIndexById.put(2131296921, 2);
    childIndexById.put(2131297404, 3);
    childIndexById.put(2131296712, 4);
    childIndexById.put(2131296407, 5);
  }

  @Override
  public final boolean n(final int mLocalFieldId, final int fieldId, final Object mInput) {
    return false;
  }

  @Override
  public final void f() {
    synchronized(this) {
      dirtyFlags = 0x0L;
    }
  }

  @Override
  public final boolean j() {
    synchronized(this) {
      if (this.dirtyFlags != NO_VALUE) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void k() {
    synchronized(this) {
      // j reports this pending bit until the next f clears it. f writes no views, so that pass
      // only resets this field.
      this.dirtyFlags = 0x2L;
    }
    this.p();
  }

  public SectionBinding(f_2 bindingComponent, View root,
      ConstraintLayout rootLayout) {
    super(bindingComponent, root, (ConstraintLayout) rootLayout);
  }
}
