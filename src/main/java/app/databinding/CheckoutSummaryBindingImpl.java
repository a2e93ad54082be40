/*
 * Binds a CheckoutViewModel's three observable text fields to the summary views and routes two
 * clicks, one to the handler and one to navigation. Changes and full refreshes are kept as bits in
 * mDirtyFlags. onFieldChange sets one bit per changed field and invalidateAll sets the refresh-all
 * bit 0x20. executeBindings takes and clears the bits, then re-reads and re-registers only the
 * fields whose bits are set before pushing their values into the views. Each ClickListener carries
 * an id that onClick uses to pick the action.
 */
package app.databinding;

import android.os.Bundle;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableField;

import app.BR;
import com.google.android.material.button.MaterialButton;

import kotlin.Pair;

import presentation.core.NavAction;
import presentation.ui.model.CheckoutItem;
import app.adapter.TaggedAdapter;
import checkout.CheckoutViewModel;
import callback.ClickHandler;
import callback.ClickListener;
import navigation.NavigationUtils;
import app.binding.BindingAdapters;

public final class CheckoutSummaryBindingImpl extends CheckoutSummaryBinding implements ClickHandler {

    /**
     * Maps these layout ids to slots 5 through 9 of the ten-slot array built by mapBindings. Slots
     * 0 through 4 hold the views set up in the constructor, and slot 6 becomes contentLayout.
     */
    public static final SparseIntArray sViewIdMap = new SparseIntArray();
    static {
        sViewIdMap.put(R.id.fragment_app_promotion_v5, 5);
        sViewIdMap.put(R.id.fragment_app_promotion_v6, 6);
        sViewIdMap.put(R.id.fragment_autopay_v9, 7);
        sViewIdMap.put(R.id.fragment_top_ups_details_v8, 8);
        sViewIdMap.put(R.id.fragment_top_ups_details_v9, 9);
    }
    public final ImageButton mboundView1;
    public final ClickListener mCallback8;
    public final ClickListener mCallback9;
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x20
     * before any binding pass.
     */
    public long mDirtyFlags = -1L;

    public CheckoutSummaryBindingImpl(View view) {
        this(view, mapBindings(null, view, 10, null, sViewIdMap));
    }

    // Receives the layout's views, mapped once by the public constructor.
    private CheckoutSummaryBindingImpl(View view, Object[] bindings) {
        super(null, view, (MaterialButton) bindings[4], (TextView) bindings[3], (TextView) bindings[2], (ConstraintLayout) bindings[0], (LinearLayout) bindings[6]);
        button.setTag(null);
        amountText.setTag(null);
        labelText.setTag(null);
        container.setTag(null);
        mboundView1 = (ImageButton) bindings[1];
        mboundView1.setTag(null);
        setRootTag(view);
        // Id 1 routes mboundView1 clicks to the handler branch of onClick, and id 2, used by
        // button, selects the navigation branch.
        mCallback8 = new ClickListener(this, 1);
        mCallback9 = new ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public final void onClick(View v, int position) {
        // Position is the id given to the ClickListener: 1 for mboundView1 and 2 for button; any
        // other value does nothing.
        if (position == 1) {
            TaggedAdapter handler = this.handler;
            if (handler != null) {
                handler.flush();
            }
        } else {
            if (position == 2) {
                CheckoutViewModel checkoutViewModel = this.viewModel;
                if (checkoutViewModel != null) {
                    Pair[] pairArr = new Pair[1];
                    // selectedItem goes into the bundle under CHECKOUT_ITEM even when it is null;
                    // with no view model the click is ignored.
                    CheckoutItem item = checkoutViewModel.selectedItem;
                    pairArr[0] = new Pair<>("CHECKOUT_ITEM", item);
                    Bundle bundle = NavigationUtils.bundleOf(pairArr);
                    NavigationUtils.navigate(checkoutViewModel.getNavigationProcessor(), NavAction.TOP_UP_DESCRIPTION_TO_CHECKOUT, bundle);
                }
            }
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0L;
        // Taking and clearing the bits under the lock means a change that arrives during this pass
        // sets a fresh bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CheckoutViewModel vm = this.viewModel;
        String text = null;
        ObservableField buttonField;
        Spanned priceSpan = null;
        ObservableField amountField;
        String itemText = null;

        // Each mask below joins 0x20 and 0x10 with one field's own bit, so the single 0x20 set by
        // invalidateAll re-reads all three fields. Example: a later nameText change sets only 0x1,
        // so 0x1 & 0x31 runs the name branch while 0x1 & 0x32 and 0x1 & 0x34 are zero.
        if ((dirtyFlags & 0x37L) != 0) {


                if ((dirtyFlags & 0x31L) != 0) {
                    if (vm != null) {
                        buttonField = vm.getNameText();
                    } else {
                        buttonField = null;
                    }
                    // Local id 0 is the id onFieldChange turns back into bit 0x1; with no view
                    // model or field, null is registered and itemText stays null.
                    updateRegistration(0, buttonField);
                    if (buttonField != null) {
                        // The cast requires the field to hold a String; any other type throws
                        // ClassCastException here.
                        itemText = (String) buttonField.get();
                    }
                }
                if ((dirtyFlags & 0x32L) != 0) {
                    amountField = vm != null ? vm.getPriceText() : null;
                    updateRegistration(1, amountField);
                    if (amountField != null) {
                        // priceText must hold a Spanned, so its styling reaches amountText.
                        priceSpan = (Spanned) amountField.get();
                    }
                }
                if ((dirtyFlags & 0x34L) != 0) {
                    ObservableField labelField = vm != null ? vm.getDescriptionText() : null;
                    updateRegistration(2, labelField);
                    if (labelField != null) {
                        text = (String) labelField.get();
                    }
                }
        }
        // Listeners are attached only on a full refresh, because the callbacks are final and never
        // change with the view model.
        if ((dirtyFlags & 0x20L) != 0) {
            button.setOnClickListener(mCallback9);
            mboundView1.setOnClickListener(mCallback8);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            BindingAdapters.bindText(button, itemText);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // A null priceSpan, from a missing view model or field, is passed to setText, which
            // TextView shows as empty text.
            amountText.setText(priceSpan);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            BindingAdapters.bindText(labelText, text);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since 0x20 alone selects every branch in executeBindings.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object notifications (BR._all) count: local ids 0, 1 and 2 map to bits 0x1,
        // 0x2 and 0x4, and true reports that a bit was set. Any other id returns false with the
        // flags unchanged.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2 || fieldId != BR._all) {
                    return false;
                } else {
                    synchronized (this) {
                        this.mDirtyFlags |= 4L;
                        return true;
                    }
                }
            } else {
                if (fieldId == BR._all) {
                    synchronized (this) {
                        this.mDirtyFlags |= 2L;
                        return true;
                    }
                }
            }
        } else {
            if (fieldId == BR._all) {
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                    return true;
                }
            }
        }
        return false;
    }
}
