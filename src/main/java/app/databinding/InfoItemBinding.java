/*
 * Fills three text views from a LabeledField: the name goes to the value text, the description to
 * the title, and the distance, through a format resource, to the subtitle. Writes happen only
 * after invalidateAll. No observable is watched, so onFieldChange always returns false.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.BindingAdapters;
import app.store.LabeledField;

/**
 * Binds a LabeledField to the title, subtitle and value texts. Bit 0x2 marks a full rebind, and
 * executeBindings acts on mask 3.
 */
public final class InfoItemBinding extends BaseBinding {
  public static final int NO_VALUE = 0;

  /**
   * Starts at 0 because the constructor never invalidates, so nothing is bound and
   * hasPendingBindings is false until invalidateAll runs.
   */
  public long dirtyFlags;

  public final TextView titleText;

  public final TextView subtitleText;

  public final ConstraintLayout rootLayout;

  public final TextView valueText;

  public LabeledField item;
  /**
   * The parameter order differs from the field order (valueText comes before rootLayout, and
   * bindingComponent is last); the assignments below match by name.
   */
  public InfoItemBinding(View root, TextView titleText,
      TextView subtitleText, TextView valueText, ConstraintLayout rootLayout,
      DataBindingComponent bindingComponent) {
    super(bindingComponent, root, 0);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.rootLayout = rootLayout;
    this.valueText = valueText;
  }

  @Override
  public final boolean onFieldChange(final int mLocalFieldId, final Object mInput, final int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    final long dirtyFlags;
    String value = null;
    String title = null;
    String subtitle = null;
    // Copying and clearing the flags under the lock lets a rebind requested during this pass
    // survive for the next one.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    final LabeledField item = this.item;
    if ((dirtyFlags & 3L) != 0) {
      String detail = null;
      if (item != null) {
        detail = item.getDistance();
        value = item.getName();
        title = item.getDescription();
      }
      // The subtitle is formatted even when item is null, with a null distance argument, so
      // subtitleText always receives a formatted string, while title and value are cleared to
      // null.
      subtitle = String.format(this.subtitleText.getResources().getString(R.string.distance_format),
          detail);
    }
    if ((dirtyFlags & 3L) != NO_VALUE) {
      BindingAdapters.setText(this.titleText, title);
      BindingAdapters.setText(this.subtitleText, subtitle);
      BindingAdapters.setText(this.valueText, value);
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
      // 0x2 falls inside mask 3, so the next executeBindings rewrites all three texts.
      this.dirtyFlags = 0x2L;
    }
    this.requestRebind();
  }

}
