/*
 * Drives the top-up list screen from a TopUpViewModel. The list shows the view model's
 * payment-method groups, and the action button is enabled only when the view model allows it and a
 * row is selected. The title, closeButton1 (which triggers retry) and the progress bar show or
 * hide with two loading flags. Field changes set bits through onFieldChange; executeBindings takes
 * and clears them under the lock, re-reads the matching fields, adds scratch bits for derived
 * cases and writes only the affected views. Clicks come back through onClick by handler number,
 * and the action button builds a product from the selected group and navigates on.
 */
package app.databinding;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.recyclerview.widget.RecyclerView;

import app.BR;
import com.google.android.material.button.MaterialButton;

import kotlin.Pair;

import app.binding.BindingAdapters;
import callback.ClickHandler;
import callback.ClickListener;
import callback.ItemChangeListener;
import app.factory.CallbackBinder;
import navigation.NavigationUtils;
import app.numeric.StringUtils3;
import app.payment.adapter.PaymentMethodGroup;
import app.topup.TopUpViewModel;
import app.ui.ScreenController;
import app.ui.base.BaseItem;
import app.ui.dialog.DialogHelper;
import app.util2.InteropUtils;
import presentation.core.NavAction;
import presentation.ui.model.CheckoutItem;
import presentation.ui.model.Product;
import kotlin.collections.ArraysKt;

/**
 * Binds the top-up list screen to a TopUpViewModel (viewModel) and a ScreenController
 * (controller), and sends the screen's clicks back to them by handler number. Bits 0x1 to 0x20 of
 * mDirtyFlags mark the six observed fields. Bit 0x100 is set by invalidateAll() and makes executeBindings() enter every
 * branch.
 */
public final class TopUpsBindingImpl extends RecyclerScreenBaseBinding implements ClickHandler, ItemChangeListener {

    /**
     * Maps layout ids to slots 7 to 11 of the 12-slot binding array; of these, the constructor
     * reads only slot 8, as the LinearLayout.
     */
    public static final SparseIntArray sViewIds;

    static {
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.fragment_app_promotion_v5, 7);
        sViewIds.put(R.id.fragment_app_promotion_v6, 8);
        sViewIds.put(R.id.fragment_main_v65, 9);
        sViewIds.put(R.id.fragment_main_v66, 10);
        sViewIds.put(R.id.fragment_main_v67, 11);
    }

    /**
     * Passed to the recycler view through InteropUtils.setInverseBindingListener in the first pass
     * after invalidateAll().
     */
    public final CallbackBinder mCallbackItem4 = new CallbackBinder((Object) this, 10);
    /**
     * Starts with every bit set; the invalidateAll() call at the end of the constructor replaces this with
     * 0x100.
     */
    public long mDirtyFlags = -1L;
    public final ImageButton closeButton;
    public final MaterialButton closeButton1;
    public final ClickListener mCallback2;
    public final CallbackBinder mCallback5;
    public final ClickListener mCallback3;
    public final ClickListener mCallback4;

    public TopUpsBindingImpl(View itemView) {
        // mapBindings fills 12 slots from the view tree, and the private constructor casts slots 0
        // to 6 and slot 8 to the view types it expects.
        this(itemView, mapBindings(null, itemView, 12, null, sViewIds));
    }

    private TopUpsBindingImpl(View root, Object[] bindings) {
        super(null, root, (MaterialButton) bindings[6], (TextView) bindings[3], (RecyclerView) bindings[5],
                (ConstraintLayout) bindings[0], (ProgressBar) bindings[2], (LinearLayout) bindings[8]);

        this.actionButton.setTag(null);
        this.titleText.setTag(null);
        this.recyclerView.setTag(null);
        this.contentLayout.setTag(null);
        this.closeButton = (ImageButton) bindings[1];
        this.closeButton.setTag(null);
        this.closeButton1 = (MaterialButton) bindings[4];
        this.closeButton1.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        // Handler numbers map to views as follows: 1 is closeButton (flush), 2 is closeButton1
        // (retry) and 4 is actionButton (checkout). mCallback5 is built with 3, for which onClick
        // has no action.
        mCallback2 = new ClickListener(this, 1);
        mCallback5 = new CallbackBinder(this, 3);
        mCallback3 = new ClickListener(this, 4);
        mCallback4 = new ClickListener(this, 2);

        invalidateAll();
    }

    @Override
    public final void onClick(View view, int handlerValue) {
        // A missing controller or view model turns each click into a no-op.
        switch (handlerValue) {
            case 1:
                ScreenController screenController = this.controller;
                if (screenController == null) return;
                screenController.flush();
                break;
            case 2:
                TopUpViewModel topUpViewModel = this.viewModel;
                if (topUpViewModel == null) return;
                topUpViewModel.retry();
                break;
            case 3:
            default:
                break;
            case 4:
                TopUpViewModel viewModel = this.viewModel;
                if (viewModel == null || viewModel.getCheckoutItem() == null) {
                    return;
                }
                CheckoutItem currentItem = viewModel.getCheckoutItem();
                // While a port-in is pending, the click only shows a dialog, and only when the
                // view model has a context; no product is set and nothing navigates.
                boolean isPortinInProgress = currentItem.isPortinInProgress();
                if (isPortinInProgress) {
                    Context context = viewModel.context;
                    if (context != null) {
                        viewModel.dialogHelper.showStringDialog(context, R.string.dialog_portin_pending_title, R.string.dialog_portin_pending_message, true,
                                R.string.got_it, null, null);
                    }
                } else {
                    // getOrNull guards the index. For example, with three groups, a selectedIndex
                    // of -1 or 5 gives null and the click does nothing, while 1 picks the second
                    // group.
                    int stateValue = viewModel.selectedIndex.get();
                    PaymentMethodGroup[] items = (PaymentMethodGroup[]) viewModel.viewState.getValue();
                    if (items != null) {
                        PaymentMethodGroup selectedItem = ArraysKt.getOrNull(items, stateValue);
                        if (selectedItem != null) {
                            String title = selectedItem.getName();
                            PaymentMethodGroup item = selectedItem;
                            // The product is set on the view model's own checkout item, so it
                            // stays there after navigation; the bundle gets a copy made by
                            // CheckoutItem.copyOf.
                            currentItem.setProduct(new Product(
                                    title,
                                    Product.ProductItemType.TOPUP,
                                    item.getPosition(),
                                    String.valueOf(item.getStyledTitle()),
                                    item.getAmount(),
                                    item.getRatio(),
                                    (java.util.List) item.getAvailablePaymentMethods()
                            ));
                            Pair[] params = new Pair[1];
                            CheckoutItem checkoutItem = CheckoutItem.copyOf(currentItem);
                            params[0] = new Pair<>("CHECKOUT_ITEM", checkoutItem);
                            Bundle bundle = NavigationUtils.bundleOf(params);
                            NavAction action;
                            // The destination depends on the group name: when StringUtils3.matches
                            // accepts it against "INTL" with the flag true, the description screen
                            // opens; otherwise checkout opens.
                            if (StringUtils3.matches(title, "INTL", true)) {
                                action = NavAction.TOP_UPS_TO_TOP_UP_DESCRIPTION;
                            } else {
                                action = NavAction.TOP_UPS_TO_CHECKOUT;
                            }
                            NavigationUtils.navigate(viewModel.navigationProcessor, action, bundle);
                        }
                    }
                }
                break;
        }

    }

    @Override
    public final void onItemChanged(BaseItem item) {
        // Forwards the item to the view model's description dialog; nothing happens when no view
        // model is bound.
        TopUpViewModel viewModel = this.viewModel;
        if (viewModel == null) return;
        viewModel.showDescriptionDialog(item);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Uses the same lock as onFieldChange and invalidateAll, so a change that arrives during
        // the pass sets a bit for the next pass instead of being cleared.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        TopUpViewModel viewModel = this.viewModel;

        boolean isButtonEnabled = false;
        ObservableInt selectedIndex;
        int selectedIndexValue;
        boolean isEnabled;
        androidx.lifecycle.MutableLiveData items;
        int titleVisibility;
        String titleValue;
        int loadingVisibility;

        // 0x1bf is bits 0x1 to 0x20 plus 0x80 and 0x100. When none of these is set, every derived
        // value keeps its default from the else branch.
        if ((dirtyFlags & 0x1bfL) != 0L) {
            if ((dirtyFlags & 0x181L) != 0L) {
                if (viewModel != null) {
                    selectedIndex = viewModel.selectedIndex;
                } else {
                    selectedIndex = null;
                }
                this.updateRegistration(0, selectedIndex);
                selectedIndexValue = selectedIndex != null ? selectedIndex.get() : 0;
            } else {
                selectedIndexValue = 0;
                selectedIndex = null;
            }

            // 0x183 includes the selection bit 0x1, so a selection change also re-reads
            // enabledFlag and recomputes the action button.
            long enabledDirty = dirtyFlags & 0x183L;
            if (enabledDirty != 0L) {
                ObservableBoolean enabledFlag = null;
                if (viewModel != null) {
                    enabledFlag = viewModel.enabledFlag;
                }

                this.updateRegistration(1, enabledFlag);

                if (enabledFlag != null) {
                    isEnabled = enabledFlag.get();
                } else {
                    isEnabled = false;
                }

                // The bits added here are scratch markers that live only in the local copy and are
                // never stored in mDirtyFlags. Only 0x400 (enabled true) is read again below,
                // where it decides whether the selection is checked.
                if (enabledDirty != 0L) {
                    if (isEnabled) {
                        dirtyFlags |= 1024L;
                    } else {
                        dirtyFlags |= 512L;
                    }
                }
            } else {
                isEnabled = false;
            }

            if ((dirtyFlags & 0x184L) != 0L) {
                if (viewModel != null) {
                    items = viewModel.viewState;
                } else {
                    items = null;
                }
                // The view state is LiveData, so slot 2 is registered with
                // updateLiveDataRegistration rather than updateRegistration.
                this.updateLiveDataRegistration(2, items);
                if (items != null) {
                    PaymentMethodGroup[] itemValues = (PaymentMethodGroup[]) items.getValue();
                }
            } else {
                items = null;
            }

            long loadingDirty = dirtyFlags & 0x188L;
            if (loadingDirty != 0L) {
                ObservableBoolean loadingFlag = null;

                if (viewModel != null) {
                    loadingFlag = viewModel.loadingFlag;
                }

                this.updateRegistration(3, loadingFlag);

                boolean isLoadingShown = false;
                if (loadingFlag != null) {
                    isLoadingShown = loadingFlag.get();
                }

                if (loadingDirty != 0L) {
                    if (isLoadingShown) {
                        dirtyFlags |= 16384L;
                    } else {
                        dirtyFlags |= 8192L;
                    }
                }

                // loadingFlag drives titleText and closeButton1: true gives VISIBLE and false
                // gives INVISIBLE, so both views keep their space when hidden.
                if (!isLoadingShown) {
                    titleVisibility = View.INVISIBLE;
                } else {
                    titleVisibility = View.VISIBLE;
                }
            } else {
                titleVisibility = View.VISIBLE;
            }

            if ((dirtyFlags & 0x190L) != 0L) {
                ObservableField titleFlag = null;

                if (viewModel != null) {
                    titleFlag = viewModel.titleField;
                }

                this.updateRegistration(4, titleFlag);

                if (titleFlag != null) {
                    titleValue = (String) titleFlag.get();
                } else {
                    titleValue = null;
                }
            } else {
                titleValue = null;
            }

            long progressDirty = dirtyFlags & 0x1a0L;
            if (progressDirty != 0L) {
                ObservableBoolean progressFlag = null;

                if (viewModel != null) {
                    progressFlag = viewModel.isLoadingShown;
                }

                this.updateRegistration(5, progressFlag);

                boolean isProgressShown = false;
                if (progressFlag != null) {
                    isProgressShown = progressFlag.get();
                }

                if (progressDirty != 0L) {
                    dirtyFlags |= isProgressShown ? 4096L : 2048L;
                }

                // progressBar follows isLoadingShown the same way: 0 when true, 4 when false.
                if (!isProgressShown) {
                    loadingVisibility = View.INVISIBLE;
                } else {
                    loadingVisibility = View.VISIBLE;
                }
            } else {
                loadingVisibility = View.VISIBLE;
            }
        } else {
            titleVisibility = View.VISIBLE;
            isEnabled = false;
            loadingVisibility = View.VISIBLE;
            selectedIndexValue = 0;
            selectedIndex = null;
            items = null;
            titleValue = null;
        }

        boolean isIndexSelected;
        // Reached only when enabledFlag was read as true in this pass. The selection is re-read,
        // and any value other than -1 counts as selected.
        if ((dirtyFlags & 0x400L) != 0L) {
            if (viewModel != null) {
                selectedIndex = viewModel.selectedIndex;
            }

            this.updateRegistration(0, selectedIndex);

            if ((selectedIndex != null ? selectedIndex.get() : selectedIndexValue) != -1) {
                isIndexSelected = true;
            } else {
                isIndexSelected = false;
            }
        } else {
            isIndexSelected = false;
        }

        // Worked cases: enabled true with index 2 enables the button, while index -1 or enabled
        // false disables it. The button is written only when bit 0x1, 0x2 or a full invalidation
        // is present.
        long submitDirty = dirtyFlags & 0x183L;
        if (submitDirty != 0L && isEnabled) {
            isButtonEnabled = isIndexSelected;
        }

        if (submitDirty != 0L) {
            this.actionButton.setEnabled(isButtonEnabled);
        }

        // Listeners and recycler callbacks are attached only in a pass after invalidateAll(), so
        // field changes never reattach them.
        if ((0x100L & dirtyFlags) != 0L) {
            this.actionButton.setOnClickListener(this.mCallback3);
            InteropUtils.setRecyclerListener(this.recyclerView, this.mCallback5);
            InteropUtils.setInverseBindingListener(this.recyclerView, this.mCallbackItem4);
            this.closeButton.setOnClickListener(this.mCallback2);
            this.closeButton1.setOnClickListener(this.mCallback4);
        }

        if ((dirtyFlags & 0x190L) != 0L) {
            BindingAdapters.setText(this.titleText, titleValue);
        }

        if ((dirtyFlags & 0x188L) != 0L) {
            this.titleText.setVisibility(titleVisibility);
            this.closeButton1.setVisibility(titleVisibility);
        }

        if ((dirtyFlags & 0x184L) != 0L) {
            // Hands the LiveData itself, not its array, to the recycler view.
            InteropUtils.setRecyclerData(this.recyclerView, items);
        }

        if ((dirtyFlags & 0x181L) != 0L) {
            // Passes the ObservableInt itself rather than its value; in a pass with 0x400 it was
            // fetched again just above.
            InteropUtils.selectItem(this.recyclerView, selectedIndex);
        }

        if ((dirtyFlags & 0x1a0L) != 0L) {
            this.progressBar.setVisibility(loadingVisibility);
        }

    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Since 0x100 is part of every mask, the next pass re-reads
            // every field and writes every view.
            this.mDirtyFlags = 256L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int fieldId, Object ob, int color) {
        // Slots 0 to 5 map in order to bits 0x1 to 0x20: selectedIndex, enabledFlag, viewState,
        // loadingFlag, titleField and isLoadingShown. Only BR._all notifications mark a bit;
        // anything else returns false.
        switch (fieldId) {
            case 0:
                if (color == BR._all) {
                    synchronized (this) {
                        this.mDirtyFlags |= 1L;
                        return true;
                    }
                }
                break;

            case 1:
                if (color == BR._all) {
                    synchronized (this) {
                        this.mDirtyFlags |= 2L;
                        return true;
                    }
                }
                break;

            case 2:
                if (color == BR._all) {
                    synchronized (this) {
                        this.mDirtyFlags |= 4L;
                        return true;
                    }
                }
                break;

            case 3:
                if (color == BR._all) {
                    synchronized (this) {
                        this.mDirtyFlags |= 8L;
                        return true;
                    }
                }
                break;

            case 4:
                if (color == BR._all) {
                    synchronized (this) {
                        this.mDirtyFlags |= 16L;
                        return true;
                    }
                }
                break;

            case 5:
                if (color == BR._all) {
                    synchronized (this) {
                        this.mDirtyFlags |= 32L;
                        return true;
                    }
                }
                break;

            default:
                break;
        }
        return false;
    }

}
