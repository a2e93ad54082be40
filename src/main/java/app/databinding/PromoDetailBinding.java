/*
 * Shows a device row's name, price text and picture from its DeviceItem, redrawing them when a
 * dirty bit is pending. invalidateAll sets the full-rebind bit and asks for a rebind;
 * executeBindings takes and clears the flags under the lock, then writes the views. No observable
 * fields are registered, so changes inside the item are not seen until another invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.BindingAdapters;
import com.bumptech.glide.Glide;
import app.dorrilix.DeviceItem;

/**
 * Binding of item_device: a device row showing its picture, name and price; the row itself is the click
 * target (PromoViewHolder). Bit 0x1 marks a new view model, 0x2 a full rebind.
 */
public final class PromoDetailBinding extends BaseBinding {
  public static final SparseIntArray sViewsWithIds = null;

  public long mDirtyFlags;

  public final ImageView image;

  public final TextView title;

  public final TextView subtitle;

  public final ConstraintLayout container;

  public DeviceItem mViewModel;

  public PromoDetailBinding(Object bindingComponent, View root, ImageView image, TextView title,
      TextView subtitle, ConstraintLayout container) {
    super(bindingComponent, root, 0);
    this.image = image;
    this.title = title;
    this.subtitle = subtitle;
    this.container = container;
  }

  @Override
  public final boolean onFieldChange(final int mLocalFieldId, final Object mInput, final int fieldId) {
    // Nothing is observed, so a field change never marks the row dirty.
    return false;
  }

  @Override
  public final void executeBindings() {
    final long dirtyFlags;
    synchronized(this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0;
    }
    final DeviceItem item = this.mViewModel;
    // Mask 3 covers both bits: a new model or a full rebind rewrites all three views.
    if ((dirtyFlags & 3L) != 0) {
      BindingAdapters.setText(this.title, item != null ? item.name : null);
      BindingAdapters.setText(this.subtitle, item != null ? item.priceText : null);
      // With a null item the texts clear but the image keeps whatever it last showed.
      if (item != null) {
        Glide.with(this.image).load(item.imgUrl).into(this.image);
      }
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      return this.mDirtyFlags != 0;
    }
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      this.mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public void requestRebind() {
    super.requestRebind();
  }
}
