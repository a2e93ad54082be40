package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import app.BR;
import com.google.android.material.button.MaterialButton;

import app.binding.BindingAdapters;
import app.faq.FaqItemViewModel;

/**
 * Binds a FaqItemViewModel to a row with a title, a subtitle, two buttons and two dividers. Bit
 * 0x1 of dirtyFlags marks a change to the item's expanded flag and 0x4 a full rebind. executeBindings acts on
 * mask 7 for visibility and mask 6 for texts.
 */
public final class ToggleItemBinding extends BaseBinding {
  public static final int NO_VALUE = 0;

  public long dirtyFlags;

  public final MaterialButton positiveButton;

  public final MaterialButton negativeButton;

  public final TextView titleText;

  public final View dividerView;

  public final View bottomDividerView;

  public final ConstraintLayout rootLayout;

  public final TextView subtitleText;

  public FaqItemViewModel item;

  public ToggleItemBinding(View root) {
    this(root, mapBindings(null, root, 7, null, null));
  }

  /**
   * The array from m must hold at least 7 entries in this order: 0 root layout, 1 subtitle, 2
   * title, 3 positive button, 4 negative button, 5 divider, 6 bottom divider. A wrong order either
   * fails a cast or binds the wrong view.
   */
  private ToggleItemBinding(View root, Object[] ts) {
    super(null, root, 1);
    this.positiveButton = (MaterialButton) ts[3];
    this.negativeButton = (MaterialButton) ts[4];
    this.titleText = (TextView) ts[2];
    this.rootLayout = (ConstraintLayout) ts[0];
    this.subtitleText = (TextView) ts[1];
    // k at the end of the constructor overwrites this, leaving only 0x4 set.
    this.dirtyFlags = -1;
    this.positiveButton.setTag(null);
    this.negativeButton.setTag(null);
    this.titleText.setTag(null);
    this.rootLayout.setTag(null);
    this.dividerView = (View) ts[5];
    this.dividerView.setTag(null);
    this.bottomDividerView = (View) ts[6];
    this.bottomDividerView.setTag(null);
    this.subtitleText.setTag(null);
    // The root tag is set last, after every view field has been assigned.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final boolean onFieldChange(final int mLocalFieldId, final Object mInput, final int fieldId) {
    // Only local field 0 with field id 0 marks the row dirty; executeBindings passes the expanded flag under
    // that same index. Every other change is ignored and returns false.
    if (mLocalFieldId == 0) {
      final ObservableBoolean changed = (ObservableBoolean) mInput;
      if (fieldId == BR._all) {
        synchronized(this) {
          this.dirtyFlags |= 0x1L;
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    // The flags are read and cleared under the lock, so a change that arrives during this pass
    // sets fresh bits for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    final FaqItemViewModel itemDescription = this.item;
    ObservableBoolean flag = null;
    String description = null;
    String titleB;
    boolean positiveEnabled;
    boolean negativeEnabled;
    boolean enabled;
    boolean dividerVisible = false;
    // Example: after k the flags are 0x4, which matches both mask 7 and mask 6, so texts and
    // visibility are rebuilt. A flag change alone gives 0x1, which matches 7 but not 6, so only
    // visibility is reapplied.
    if ((dirtyFlags & 7L) != 0) {
      if ((dirtyFlags & 6L) != 0 && itemDescription != null) {
        description = itemDescription.getDescription();
        titleB = itemDescription.getTitle();
      } else {
        description = null;
        titleB = null;
      }
      if (itemDescription != null) {
        flag = itemDescription.observableFlag;
        positiveEnabled = itemDescription.isCareCall();
        negativeEnabled = itemDescription.isAgCode();
      } else {
        negativeEnabled = false;
        positiveEnabled = false;
      }
      // Index 0 here is the same local field id that n checks.
      this.updateRegistration(NO_VALUE, flag);
      if ((dirtyFlags & 7L) != 0) {
        // These high bits live only in the local copy and are never written back. Example:
        // expanded with only the positive button gives 0x4 | 0x100 | 0x20 | 0x410.
        dirtyFlags |= positiveEnabled ? 0x100L : 0x80L;
      }
      if ((dirtyFlags & 7L) != 0) {
        dirtyFlags |= negativeEnabled ? 0x40L : 0x20L;
      }
      if (flag != null) {
        enabled = flag.get();
      } else {
        enabled = false;
      }
      if ((dirtyFlags & 7L) != 0) {
        dirtyFlags |= enabled ? 0x410L : 0x208L;
      }
    } else {
      titleB = null;
      negativeEnabled = false;
      enabled = false;
      positiveEnabled = false;
    }
    // Bit 0x10 is set only when expanded, so the divider can show only on an expanded row whose
    // negative button is off.
    final boolean dividerEnabled = (dirtyFlags & 0x10L) != 0 ? !negativeEnabled : false;
    boolean negativeVisible;
    boolean positiveVisible;
    if ((dirtyFlags & 7L) != 0) {
      negativeVisible = negativeEnabled ? enabled : false;
      positiveVisible = positiveEnabled ? enabled : false;
      // from here on negativeEnabled only stays true while expanded
      if (!enabled) {
        negativeEnabled = false;
      }
    } else {
      negativeEnabled = false;
      negativeVisible = false;
      positiveVisible = false;
    }
    if ((dirtyFlags & 7L) != 0 && enabled) {
      dividerVisible = dividerEnabled;
    }
    if ((dirtyFlags & 7L) != 0) {
      BindingAdapters.setVisible(this.positiveButton, positiveVisible);
      BindingAdapters.setVisible(this.negativeButton, negativeVisible);
      BindingAdapters.setVisible(this.titleText, enabled);
      BindingAdapters.setVisible(this.dividerView, dividerVisible);
      BindingAdapters.setVisible(this.bottomDividerView, negativeEnabled);
    }
    // Texts are written for a full rebind, not for an expanded-flag change.
    if ((dirtyFlags & 6L) != 0) {
      BindingAdapters.setText(this.titleText, titleB);
      BindingAdapters.setText(this.subtitleText, description);
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      // Returns true while any bit is still pending, including the one onFieldChange sets.
      if (this.dirtyFlags != NO_VALUE) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      // This assigns rather than ORs, so earlier bits are replaced by 0x4, which already satisfies
      // every mask f checks.
      this.dirtyFlags = 0x4L;
    }
    requestRebind();
  }

}
