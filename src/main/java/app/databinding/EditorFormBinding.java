/*
 * Binds a PortInViewModel to a form made of the inherited labels, input field, action button and
 * progress bar, plus an extra ImageButton. Each of six observables on the view model has a local
 * field id from 0 to 5 and a dirty bit from 1 to 32. Bit 128 gates values read from plain getters,
 * and bit 256, stored by invalidateAll, forces a full pass. onFieldChange sets the changed
 * observable's bit. executeBindings then clears the flags and writes only the views whose masks
 * meet them. Two ClickListeners route clicks back into onClick by source id.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.BR;
import app.R;
import app.messaging.TaggedAdapter;
import app.binding.BindingAdapters;
import callback.ClickHandler;
import callback.ClickListener;
import app.di.viewmodel.ResultCallback;
import app.factory.CallbackBinder;
import app.payment.PortInParams;
import app.portin.PortInViewModel;

public final class EditorFormBinding extends LoginFormBinding implements ClickHandler {

    /**
     * Maps eight layout view ids to slots 10 to 17 of the array that mapBindings fills. These slot
     * numbers are the indices the private constructor reads.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.accountType, 10);
        sViewsWithIds.put(R.id.amountField, 11);
        sViewsWithIds.put(R.id.amountFieldButton2, 12);
        sViewsWithIds.put(R.id.amountFieldButton1, 13);
        sViewsWithIds.put(R.id.decimalField, 14);
        sViewsWithIds.put(R.id.discountField, 15);
        sViewsWithIds.put(R.id.expiryLabel, 16);
        sViewsWithIds.put(R.id.goalField, 17);
    }

    /** Passed with the input field's adapter to the text watcher binding. */
    public final CallbackBinder inputChangedCallback = new CallbackBinder(this, 9);

    /** Lazily created adapter bound to the input field. */
    public TaggedAdapter listenerImpl;

    /** The dirty flags. */
    public long mDirtyFlags = -1L;

    /** The image button at binding index 1. */
    public final ImageButton closeButton;

    /** Click listener for the image button (source id 1). */
    public final ClickListener closeListener;

    /** Click listener for the action button (source id 2). */
    public final ClickListener submitListener;

    public EditorFormBinding(final View view) {
        // mapBindings gathers 18 views from the layout into the array, with slot 0 cast to the
        // root ConstraintLayout. No DataBindingComponent is supplied, so null is passed on.
        this(view, mapBindings(null, view, 18, null, sViewsWithIds));
    }

    private EditorFormBinding(View view, final Object[] items) {
        // Slots 0, 2 to 9 and 11 go to the LoginFormBinding constructor in its parameter order. A
        // slot holding a view of another type would fail here with a ClassCastException.
        super(null, view, (MaterialButton) items[9], (TextView) items[6], (TextView) items[5], (TextView) items[7], (EditText) items[8], (TextView) items[3], (TextView) items[4], (ConstraintLayout) items[0], (ProgressBar) items[2], (LinearLayout) items[11]);
        View labourAmount = (View) items[10];
        ImageView bonusButton = (ImageView) items[13];
        ImageView minusButton = (ImageView) items[12];
        TextView decimalField = (TextView) items[15];
        TextView discountField = (TextView) items[14];
        TextView amountField = (TextView) items[17];
        TextView accountType = (TextView) items[16];
        // Clears the tags that mapBindings used to locate these views; setRootTag then records
        // this binding on the root view.
        this.actionButton.setTag(null);
        this.label1.setTag(null);
        this.label2.setTag(null);
        this.label3.setTag(null);
        this.inputField.setTag(null);
        this.label4.setTag(null);
        this.label5.setTag(null);
        this.rootLayout.setTag(null);
        this.closeButton = (ImageButton) items[1];
        this.closeButton.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(view);
        // Both listeners exist before invalidateAll requests the first pass, and that pass
        // attaches them under bit 256.
        this.closeListener = new ClickListener(this, 1);
        this.submitListener = new ClickListener(this, 2);
        invalidateAll();
    }

    /**
     * Source id 1 (closeButton) calls flush on the inherited viewModel, and source id 2
     * (actionButton) runs the port-in create use case. Any other id, or a null model, does
     * nothing.
     */
    @Override
    public void onClick(final View view, final int index) {
        if (index != 1) {
            if (index == 2) {
                PortInViewModel portInViewModel = this.itemViewModel;
                if (portInViewModel != null) {
                    // The params capture the number, the provider name, the title field's current
                    // value and the selected index at the moment of the click. ResultCallback is
                    // built from the view model and the number 7.
                    portInViewModel.getPortInCreateUseCase().execute(new ResultCallback(portInViewModel, 7), new PortInParams(portInViewModel.getNumber(), portInViewModel.getProviderName(), (String) portInViewModel.getTitle().get(), portInViewModel.getSelectedIndex()));
                }
            }
        } else {
            app.adapter.TaggedAdapter formHost = this.viewModel;
            if (formHost != null) {
                formHost.flush();
            }
        }
    }

    /**
     * Runs in two phases: first it reads each value whose mask meets the taken flags,
     * re-registering its observable; then it writes only the matching views. For example, after
     * carrierField fires the flags are 1; 1 & 385 is nonzero, so the carrier value is read and
     * label4 is set, while every other write mask gives zero.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the flags under the lock keeps any bit that onFieldChange sets
        // during this pass for the next one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        boolean isLoading2 = false;
        String providerName = null;
        String description = null;
        boolean isNextEnabled = false;
        String accountNumber = null;
        String accountField = null;
        String title = null;
        // Defaults to VISIBLE and is applied only when the 416 mask matched. In that case a false
        // isLoading turns it INVISIBLE.
        int progressVisibility = View.VISIBLE;
        PortInViewModel itemViewModel = this.itemViewModel;
        String currencyField = null;
        TaggedAdapter infoField;
        // 447 combines the six observable bits with 128 and 256. When none of them is set, nothing
        // is read and infoField stays null.
        if ((dirtyFlags & 447L) != 0L) {
            if ((dirtyFlags & 385L) != 0L) {
                ObservableField carrierField = null;
                if (itemViewModel != null) {
                    carrierField = itemViewModel.getCarrierField();
                }
                // updateRegistration ties local field id 0 to the current observable so that its
                // changes reach onFieldChange. With no view model it receives null, which drops
                // the old listener.
                updateRegistration(0, carrierField);
                if (carrierField != null) {
                    currencyField = (String) carrierField.get();
                }
            }
            if ((dirtyFlags & 386L) != 0L) {
                ObservableField<Boolean> isLoading21 = null;
                if (itemViewModel != null) {
                    isLoading21 = itemViewModel.isLoading2();
                }
                updateRegistration(1, isLoading21);
                // safeUnbox turns a missing field or a null value into false, which leaves the
                // action button disabled.
                isLoading2 = safeUnbox(isLoading21 != null ? isLoading21.get() : null);
            }
            // Plain getters are re-read only for bit 128 or 256. A null view model leaves these
            // strings null and sets infoField to null.
            if ((dirtyFlags & 384L) != 0L && itemViewModel != null) {
                description = itemViewModel.getAccountNumber();
                providerName = itemViewModel.getProviderName();
                TaggedAdapter taggedAdapter = this.listenerImpl;
                // The adapter is created once and then reused; only its target changes, and it
                // always points at the current view model.
                if (taggedAdapter == null) {
                    taggedAdapter = new TaggedAdapter(17, false);
                    this.listenerImpl = taggedAdapter;
                }
                infoField = taggedAdapter;
                infoField.target = itemViewModel;
                accountNumber = itemViewModel.getNumber();
            } else {
                infoField = null;
            }
            if ((dirtyFlags & 388L) != 0L) {
                ObservableField<Boolean> isNextEnabled1 = null;
                if (itemViewModel != null) {
                    isNextEnabled1 = itemViewModel.isNextEnabled();
                }
                updateRegistration(2, isNextEnabled1);
                isNextEnabled = safeUnbox(isNextEnabled1 != null ? isNextEnabled1.get() : null);
            }
            if ((dirtyFlags & 392L) != 0L) {
                ObservableField accountField1 = null;
                if (itemViewModel != null) {
                    accountField1 = itemViewModel.getAccountField();
                }
                updateRegistration(3, accountField1);
                if (accountField1 != null) {
                    accountField = (String) accountField1.get();
                }
            }
            if ((dirtyFlags & 400L) != 0L) {
                ObservableField title1 = null;
                if (itemViewModel != null) {
                    title1 = itemViewModel.getTitle();
                }
                updateRegistration(4, title1);
                if (title1 != null) {
                    title = (String) title1.get();
                }
            }
            if ((dirtyFlags & 416L) != 0L) {
                ObservableBoolean isLoading = null;
                if (itemViewModel != null) {
                    isLoading = itemViewModel.isLoading();
                }
                updateRegistration(5, isLoading);
                boolean isLoading3 = false;
                if (isLoading != null) {
                    isLoading3 = isLoading.get();
                }
                if ((dirtyFlags & 416L) != 0L) {
                    long data;
                    if (isLoading3) {
                        data = 1024L;
                    } else {
                        data = 512L;
                    }
                    dirtyFlags |= data;
                }
                if (!isLoading3) {
                    progressVisibility = View.INVISIBLE;
                }
            }
        } else {
            infoField = null;
        }
        if ((dirtyFlags & 386L) != 0L) {
            // The action button's enabled state follows isLoading2, while the input field's state
            // follows isNextEnabled further down.
            this.actionButton.setEnabled(isLoading2);
        }
        // Listeners are attached only on a full pass (bit 256), because they never change after
        // construction.
        if ((dirtyFlags & 256L) != 0L) {
            this.actionButton.setOnClickListener(this.submitListener);
            this.closeButton.setOnClickListener(this.closeListener);
        }
        if ((dirtyFlags & 384L) != 0L) {
            BindingAdapters.setText(this.label1, providerName);
            BindingAdapters.setText(this.label2, description);
            BindingAdapters.setText(this.label3, accountNumber);
            // Receives a null adapter when the view model is null, because infoField was set to
            // null above.
            BindingAdapters.setTextWatcher(this.inputField, infoField, this.inputChangedCallback);
        }
        if ((dirtyFlags & 388L) != 0L) {
            this.inputField.setEnabled(isNextEnabled);
        }
        if ((dirtyFlags & 400L) != 0L) {
            // The title observable drives the input field's text. This is the same value that
            // onClick sends as the third PortInParams argument.
            BindingAdapters.setText(this.inputField, title);
        }
        if ((dirtyFlags & 385L) != 0L) {
            BindingAdapters.setText(this.label4, currencyField);
        }
        if ((dirtyFlags & 392L) != 0L) {
            BindingAdapters.setText(this.label5, accountField);
        }
        if ((dirtyFlags & 416L) != 0L) {
            this.progressBar.setVisibility(progressVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than OR-ing. 256 alone is enough, because every write mask
            // contains it.
            this.mDirtyFlags = 256L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    if (localFieldId != 3) {
                        if (localFieldId != 4) {
                            if (localFieldId == 5) {
                                ObservableBoolean observable = (ObservableBoolean) object;
                                // For example, a change to isLoading on slot 5 sets bit 32. The
                                // next pass meets mask 416 and updates only the progress bar.
                                if (fieldId == BR._all) {
                                    synchronized (this) {
                                        this.mDirtyFlags |= 32L;
                                    }
                                    return true;
                                }
                            }
                        } else {
                            ObservableField observable2 = (ObservableField) object;
                            if (fieldId == BR._all) {
                                synchronized (this) {
                                    this.mDirtyFlags |= 16L;
                                }
                                return true;
                            }
                        }
                    } else {
                        ObservableField observable3 = (ObservableField) object;
                        if (fieldId == BR._all) {
                            synchronized (this) {
                                this.mDirtyFlags |= 8L;
                            }
                            return true;
                        }
                    }
                } else {
                    ObservableField observable4 = (ObservableField) object;
                    if (fieldId == BR._all) {
                        synchronized (this) {
                            this.mDirtyFlags |= 4L;
                        }
                        return true;
                    }
                }
            } else {
                ObservableField observable5 = (ObservableField) object;
                if (fieldId == BR._all) {
                    synchronized (this) {
                        this.mDirtyFlags |= 2L;
                    }
                    return true;
                }
            }
        } else {
            ObservableField observable6 = (ObservableField) object;
            if (fieldId == BR._all) {
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }
                return true;
            }
        }
        return false;
    }
}
