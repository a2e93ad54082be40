/*
 * Keeps the redeem-code views in step with a CheckoutViewModel and turns the submit and close
 * clicks into actions. A field change reported to onFieldChange sets a dirty bit and asks for a
 * rebind. executeBindings then takes and clears all bits under the lock, re-reads only the fields
 * whose masks match, re-registers them and writes the views. The submit click stores a top-up card
 * from the view model's title and navigates to checkout, and the close click calls flush on
 * mClickHandler. Listeners are attached only in a pass that follows invalidateAll(), which the
 * constructor calls once.
 */
package app.databinding;

import android.os.Bundle;
import android.text.Spannable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableField;

import app.BR;
import com.google.android.material.button.MaterialButton;

import kotlin.Pair;

import app.adapter.TaggedAdapter;
import app.binding.BindingAdapters;
import app.checkout.CheckoutViewModel;
import callback.ClickHandler;
import callback.ClickListener;
import app.factory.CallbackBinder;
import navigation.NavigationUtils;
import presentation.core.NavAction;
import presentation.ui.model.CheckoutItem;
import presentation.ui.model.TopupCard;

/**
 * Binds the redeem-code screen to a CheckoutViewModel. Bits 0x1 to 0x8 mark the four observed
 * fields, and 0x40 is set by invalidateAll(). Each mask adds 0x20 and 0x40 to a field bit, e.g. 97 = 64 + 32 +
 * 1.
 */
public final class RedeemTopupBindingImpl extends RedeemTopupBinding implements ClickHandler {

    /**
     * Maps layout ids to binding-array slots 6 to 12 for mapBindings; of these, the constructor
     * reads only slot 7, as the footer layout.
     */
    public static final SparseIntArray sViewIds;

    static {
        sViewIds = new SparseIntArray();

        sViewIds.put(R.id.fragment_app_promotion_v5, 6);
        sViewIds.put(R.id.fragment_app_promotion_v6, 7);
        sViewIds.put(R.id.fragment_redeem_topup_v8, 8);
        sViewIds.put(R.id.fragment_main_v66, 9);
        sViewIds.put(R.id.fragment_main_v67, 10);
        sViewIds.put(R.id.fragment_redeem_topup_v11, 11);
        sViewIds.put(R.id.fragment_number_transfer_v24, 12);

    }

    /**
     * Starts with every bit set; the invalidateAll() call at the end of the constructor replaces
     * it with 0x40.
     */
    public long mDirtyFlags = -1L;
    public final ImageButton closeButton;
    public final ClickListener mCallback2;
    public final ClickListener mCallback3;

    public RedeemTopupBindingImpl(View itemView) {
        // mapBindings fills a 13-slot array from the view tree, and the private constructor casts
        // slots 0 to 5 and slot 7 to the view types it expects.
        this(itemView, mapBindings(null, itemView, 13, null, sViewIds));
    }

    private RedeemTopupBindingImpl(final View itemView, final Object[] bindings) {
        super(null, itemView, (TextView) bindings[2], (MaterialButton) bindings[5], (TextView) bindings[4],
                (EditText) bindings[3], (ConstraintLayout) bindings[0], (LinearLayout) bindings[7]);

        this.mTitleView.setTag(null);
        this.mSubmitButton.setTag(null);
        this.mMessageView.setTag(null);
        this.mCodeInput.setTag(null);
        this.mContentLayout.setTag(null);
        this.closeButton = (ImageButton) bindings[1];
        this.closeButton.setTag(null);

        this.setRootTag(itemView);
        // Handler numbers cross the field names: mCallback2 sends 2 (submit, which goes to
        // checkout) and mCallback3 sends 1 (close, which calls flush), as the cases in onClick
        // show.
        mCallback2 = new ClickListener(this, 2);
        mCallback3 = new ClickListener(this, 1);

        // Marks everything dirty so that the first executeBindings pass sets every view and
        // attaches every listener.
        invalidateAll();
    }

    @Override
    public final void onClick(View view, int handlerValue) {
        // handlerValue comes from the ClickListener that fired. If the handler or view model is
        // missing, the click does nothing.
        switch (handlerValue) {
            case 1:
                TaggedAdapter taggedAdapter = this.mClickHandler;
                if (taggedAdapter == null) return;
                taggedAdapter.flush();
                break;
            case 2:
                CheckoutViewModel baseViewModel = this.mRedeemViewModel;
                if (baseViewModel == null) return;
                // A null or empty title leaves the checkout item untouched. For example, title ""
                // gives shouldUpdate true and skips the card, while a non-empty title is stored as
                // the item's TopupCard when an item exists.
                String title = baseViewModel.getTitle().get();
                boolean shouldUpdate = true;
                if (title != null && title.length() != 0) {
                    shouldUpdate = false;
                }
                if (!shouldUpdate && baseViewModel.getCheckoutItem() != null) {
                    baseViewModel.getCheckoutItem().setTopupCard(new TopupCard(title));
                }
                // Navigation happens on every submit that has a bound view model, whether or not a
                // card was set, and the bundle may carry a null CHECKOUT_ITEM.
                Pair[] pairArray = new Pair[1];
                CheckoutItem checkoutItem = baseViewModel.getCheckoutItem();
                pairArray[0] = new Pair<String, CheckoutItem>("CHECKOUT_ITEM", checkoutItem);
                Bundle bundle = NavigationUtils.bundleOf(pairArray);
                NavigationUtils.navigate(baseViewModel.getNavigationProcessor(), NavAction.REDEEM_TOPUP_TO_CHECKOUT, bundle);
        }
    }

    @Override
    public final void executeBindings() {

        String title = null;
        boolean isMessageShown = false;
        Spannable messageText = null;
        String rechargeMessage = null;

        long bindingFlag = 0L;
        // The flags are taken and cleared under the same lock that onFieldChange and invalidateAll
        // use. A change that arrives during the pass therefore sets a fresh bit for the next pass
        // instead of being wiped.
        synchronized(this) {
            bindingFlag = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        app.messaging.TaggedAdapter adapterTag1 = null;
        CheckoutViewModel checkoutViewModel = this.mRedeemViewModel;
        if ((bindingFlag & 111L) != 0) {
            // The text-watcher adapter is created on the first pass that has a view model and bit
            // 0x20 or 0x40, then reused with its target updated. With no view model, adapterTag1
            // stays null and the code field's watcher is set with a null adapter.
            if ((bindingFlag & 96L) != 0 && checkoutViewModel != null) {
                adapterTag1 = mRedeemBinder;
                if (adapterTag1 == null) {
                    adapterTag1 = new app.messaging.TaggedAdapter(19, false);
                    mRedeemBinder = adapterTag1;
                }
                adapterTag1.target = checkoutViewModel;
            }

            if ((bindingFlag & 97L) != 0) {

                ObservableField message2Field = null;
                if (checkoutViewModel != null) {
                    message2Field = checkoutViewModel.getText();
                }
                // updateRegistration moves slot 0 onto the current field, or drops it when the
                // field is null, so later changes to getText() reach onFieldChange as field 0 and
                // set bit 0x1.
                this.updateRegistration(0, message2Field);

                if (message2Field != null) {
                    messageText = (Spannable)message2Field.get();
                }
            }

            // Follows the same pattern as the block above: slot 1 is getMessage2 (bit 0x2), slot 2
            // is getTitle (bit 0x4) and slot 3 is getHasError (bit 0x8).
            if ((bindingFlag & 98L) != 0) {

                ObservableField message2Field = null;
                if (checkoutViewModel != null) {
                    message2Field = checkoutViewModel.getMessage2();
                }
                this.updateRegistration(1, message2Field);

                if (message2Field != null) {
                    rechargeMessage = (String)message2Field.get();
                }
            }

            if ((bindingFlag & 100L) != 0) {

                ObservableField titleFlag = null;
                if (checkoutViewModel != null) {
                    titleFlag = checkoutViewModel.getTitle();
                }
                this.updateRegistration(2, titleFlag);

                if (titleFlag != null) {
                    title = (String)titleFlag.get();
                }
            }

            if ((bindingFlag & 104L) != 0) {

                ObservableField validityFlag = null;
                if (checkoutViewModel != null) {
                    validityFlag = checkoutViewModel.getHasError();
                }
                this.updateRegistration(3, validityFlag);

                // safeUnbox turns a null field or a null value into false, so the submit button
                // stays disabled until getHasError holds true.
                isMessageShown = androidx.databinding.ViewDataBinding.safeUnbox(validityFlag != null ? (Boolean) validityFlag.get() : null);
            }
        }

        // The targets cross the names: getText() goes to mTitleView, getMessage2() to mMessageView
        // and getTitle() to mCodeInput.
        if ((bindingFlag & 97L) != 0) {
            BindingAdapters.setText(this.mTitleView, messageText);
        }

        if ((bindingFlag & 104L) != 0) {
            this.mSubmitButton.setEnabled(isMessageShown);
        }

        // Listeners and watchers are attached only in a pass that includes 0x40, so ordinary field
        // changes (bits 0x1 to 0x8) never reattach them.
        if ((bindingFlag & 64L) != 0) {
            this.mSubmitButton.setOnClickListener(this.mCallback2);
            BindingAdapters.setTextWatcher(this.mMessageView, null, mTextWatcherListener);
            this.closeButton.setOnClickListener(this.mCallback3);
        }

        if ((bindingFlag & 98L) != 0) {
            BindingAdapters.setText(this.mMessageView, rechargeMessage);
        }

        if ((bindingFlag & 100L) != 0) {
            BindingAdapters.setText(this.mCodeInput, title);
        }

        if ((bindingFlag & 96L) != 0) {
            BindingAdapters.setTextWatcher(this.mCodeInput, adapterTag1, mCodeListener);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any remaining dirty bit, including one that onFieldChange set since the last pass,
            // counts as pending.
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Since 0x40 is part of every mask in executeBindings, the
            // next pass redoes every read and every view write.
            this.mDirtyFlags = 64L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int fieldIndex, Object dataObject, int changeType) {
        // Only BR._all notifications mark a bit. Other change types, and field indexes above 3,
        // return false, so no rebind is requested.
        switch (fieldIndex) {
            case 0:
                if (changeType == BR._all) {
                    synchronized (this) {
                        this.mDirtyFlags |= 1L;
                        return true;
                    }
                }
                break;

            case 1:
                if (changeType == BR._all) {
                    synchronized (this) {
                        this.mDirtyFlags |= 2L;
                        return true;
                    }
                }
                break;

            case 2:
                if (changeType == BR._all) {
                    synchronized (this) {
                        this.mDirtyFlags |= 4L;
                        return true;
                    }
                }
                break;

            case 3:
                if (changeType == BR._all) {
                    synchronized (this) {
                        this.mDirtyFlags |= 8L;
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Created lazily in executeBindings(); stays null until a pass runs with a view model bound.
     */
    public app.messaging.TaggedAdapter mRedeemBinder;
    /**
     * mTextWatcherListener is attached to mMessageView with a null adapter; mCodeListener goes to
     * mCodeInput together with mRedeemBinder.
     */
    public final app.messaging.TaggedAdapter mTextWatcherListener = new app.messaging.TaggedAdapter(this, 18);
    public final CallbackBinder mCodeListener = new CallbackBinder(this, 11);
}
