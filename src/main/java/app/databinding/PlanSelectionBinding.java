/*
 * Binds a PlanListViewModel to a plan-picking screen and rewrites only the views affected by a
 * change. Change callbacks enter onFieldChange, which sets one bit per observable in pendingFlags.
 * executeBindings takes and clears those bits, re-registers each observable it reads, and updates
 * texts, visibility, the plan list, the selection and the play button's enabled state. Clicks
 * return through onClick, keyed by each listener's number, and item changes go to openItem. The
 * constructor ends with invalidateAll, so the first pass binds everything and attaches the
 * listeners.
 */
package app.databinding;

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
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.di.viewmodel.PlanListViewModel;
import app.factory.CallbackBinder;
import app.messaging.TaggedAdapter;
import app.payment.adapter.PaymentMethodGroup;
import app.util2.InteropUtils;
import app.ui.base.BaseItem;
import app.BR;

import com.google.android.material.button.MaterialButton;

import kotlin.Pair;

import presentation.core.NavAction;
import presentation.ui.model.CheckoutItem;
import presentation.ui.model.Product;

import kotlin.collections.ArraysKt;

import navigation.NavigationUtils;

import app.binding.BindingAdapters;

import callback.ClickHandler;
import callback.ClickListener;
import callback.ItemChangeListener;

public final class PlanSelectionBinding extends MediaBindingBase implements ClickHandler, ItemChangeListener {
    /**
     * Maps four view ids to slots 8 to 11 of the 12-slot array that mapBindings fills. Of these,
     * only slot 9 is used, as the LinearLayout passed to the super constructor.
     */
    public static final SparseIntArray viewIdMap;

    public final CallbackBinder changeListener;
    public final ClickListener clickListenerOne;
    public final ClickListener clickListenerThree;
    public final ClickListener clickListenerTwo;
    /**
     * Holds one bit per pending update. Bits 0x1 to 0x40 stand for the seven observables, in
     * onFieldChange order, and 0x200 for a full rebind. After construction it is changed only
     * inside synchronized (this).
     */
    public long pendingFlags;
    public final ImageButton planButton;
    public final MaterialButton checkoutButtonView;

    /**
     * Built with 12 and attached to itemList as its inverse binding listener on every full rebind.
     */
    public final TaggedAdapter itemChangeListener;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.plan_dba_title, 8);
        viewIdMap.put(R.id.scan_sheet_title, 9);
        viewIdMap.put(R.id.btn_cancel_scan, 10);
        viewIdMap.put(R.id.txt_guide, 11);
    }

    /**
     * mapBindings gathers 12 view slots from root, using viewIdMap for views found by id. The
     * private constructor then casts each slot to a fixed view type, so a layout whose slot types
     * differ fails here with a ClassCastException.
     */
    public PlanSelectionBinding(final View root) {
        this(root, mapBindings(null, root, 12,
                null, viewIdMap));
    }

    private PlanSelectionBinding(final View root, final Object[] bindings) {
        super(null, root
                , (MaterialButton) bindings[7], (TextView) bindings[3]
                , (TextView) bindings[5], (RecyclerView) bindings[6]
                , (ConstraintLayout) bindings[0], (ProgressBar) bindings[2]
                , (LinearLayout) bindings[9]);
        // Must exist before invalidateAll requests the first pass, because that pass attaches it
        // to itemList.
        this.itemChangeListener = new TaggedAdapter(this, 12);
        // Every bit stays set until invalidateAll() at the end of the constructor replaces them with 0x200.
        this.pendingFlags = -1L;
        playButton.setTag(null);
        titleView.setTag(null);
        subtitleView.setTag(null);
        itemList.setTag(null);
        rootLayout.setTag(null);
        this.planButton = (ImageButton) bindings[1];
        this.planButton.setTag(null);
        this.checkoutButtonView = (MaterialButton) bindings[4];
        this.checkoutButtonView.setTag(null);
        progressBar.setTag(null);
        setRootTag(root);

        // listeners
        this.clickListenerOne = new ClickListener(this, 4);
        // The numbers given to the click listeners match the onClick cases. clickListenerOne gets
        // 4 (checkout navigation), clickListenerTwo gets 2 (markMessageShown) and
        // clickListenerThree gets 1 (navigator flush). executeBindings sets them on playButton,
        // checkoutButtonView and planButton respectively.
        this.clickListenerTwo = new ClickListener(this, 2);
        this.changeListener = new CallbackBinder(this, 3);
        this.clickListenerThree = new ClickListener(this, 1);
        // Replaces the all-ones flags with 0x200 and asks for a rebind. Every listener field is
        // assigned before this line, because the first pass attaches them to the views.
        invalidateAll();
    }

    /**
     * localFieldId is the slot number used in updateRegistration inside executeBindings: 0 plans,
     * 1 selectedIndex, 2 isFinished, 3 planTitle, 4 isRefreshing, 5 message, 6 isLoading. Any
     * other slot returns false and schedules nothing.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPlans(object, fieldId);
            case 1 :
                return onChangeViewModelSelectedIndex(object, fieldId);
            case 2 :
                return onChangeViewModelIsSelectable(object, fieldId);
            case 3 :
                return onChangeViewModelPlanTitle(object, fieldId);
            case 4 :
                return onChangeViewModelIsButtonVisible(object, fieldId);
            case 5 :
                return onChangeViewModelPlanDescription(object, fieldId);
            case 6 :
                return onChangeViewModelIsProgressVisible(object, fieldId);
        }
        return false;
    }

    /**
     * Only a whole-object change (BR._all) marks the slot dirty and returns true. A change
     * reported for a single property id returns false and leaves the flags untouched. The six
     * methods below apply the same rule with bits 0x2 to 0x40.
     */
    private boolean onChangeViewModelPlans(final Object object, final int fieldId) {
        if (fieldId == BR._all) {
            // This lock pairs with the one in executeBindings. A bit set while a pass runs is kept
            // for the next pass instead of being wiped when that pass clears pendingFlags.
            synchronized (this) {
                    this.pendingFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedIndex(final Object object, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    this.pendingFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 is registered against viewModel.isFinished(), slot 4 against isRefreshing(), slot 5
     * against getMessage() and slot 6 against isLoading(). The names of these handlers do not
     * match those getters.
     */
    private boolean onChangeViewModelIsSelectable(final Object object, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    this.pendingFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPlanTitle(final Object object, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    this.pendingFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsButtonVisible(final Object object, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    this.pendingFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPlanDescription(final Object object, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    this.pendingFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsProgressVisible(final Object object, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    this.pendingFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Dispatches on the number the click listener was built with, and any other number does
     * nothing.
     */
    @Override
    public final void onClick(final View v, final int viewId) {
        switch (viewId) {
            case 2: {
                PlanListViewModel planViewModel = this.viewModel;

                if ((planViewModel) != (null)) {
                    planViewModel.markMessageShown();
                }
                return;
                }
            case 1: {
                // navigator is the app.adapter TaggedAdapter, which is not a field of this class,
                // and not the app.messaging type imported here.
                app.adapter.TaggedAdapter whoseNavigator = this.navigator;

                if ((whoseNavigator) != (null)) {
                    whoseNavigator.flush();
                }
                return;
                }
            case 4: {
                PlanListViewModel planViewModel = this.viewModel;

                if ((planViewModel) != (null)) {


                    // Reads selectedIndex and the current plans array. ArraysKt.getOrNull returns
                    // null for any index outside the array, so with 3 plans an index of -1 or 3
                    // gives no plan and the click does nothing.
                    int index = planViewModel.getSelectedIndex().get();
                    final PaymentMethodGroup[] plans = planViewModel.getPlans().getValue();
                    PaymentMethodGroup plan;
                    if (plans != null) {
                        plan = ArraysKt.getOrNull(plans, index);
                    } else {
                        plan = null;
                    }

                    if ((plan) != (null)) {


                        // The product copies name, position, the styled title as plain text,
                        // amount, ratio and payment methods from the chosen group, and is tagged
                        // as PLAN.
                        final Product product = new Product(plan.getName(), Product.ProductItemType.PLAN, plan.getPosition(), plan.getStyledTitle().toString(), plan.getAmount(), plan.getRatio(), (java.util.List) plan.getAvailablePaymentMethods());
                        CheckoutItem item;

                        {
                            // setProduct changes the view model's own checkout item before copyOf
                            // runs, so both the stored item and the copy sent on carry the new
                            // product. With no current item, null is sent under CHECKOUT_ITEM.
                            final CheckoutItem it = planViewModel.getCheckoutItem();
                            if (it != null) {

                                it.setProduct(product);
                            }
                            if (it != null) {
                                item = CheckoutItem.copyOf(it);
                            } else {
                                item = null;
                            }
                        }
                        final Pair<String, CheckoutItem>[] pairs = new Pair[]{new Pair("CHECKOUT_ITEM", item)};
                        final Bundle extras = NavigationUtils.bundleOf(pairs);

                        // Navigation happens only when a plan was found, and the bundle holds the
                        // single CHECKOUT_ITEM entry.
                        NavigationUtils.navigate(planViewModel.getNavigationProcessor(), NavAction.CHANGE_PLAN_TO_CHECKOUT, extras);
                        return;
                    }
                }
                return;
                }
        }


    }

    @Override
    public final void onItemChanged(BaseItem item) {
        // Forwards the changed item to openItem, or ignores it while no view model is set.
        PlanListViewModel planViewModel = this.viewModel;
        if (planViewModel != null) {
            planViewModel.openItem(item);
        }
    }

    @Override
    public final void executeBindings() {
        // Takes and clears the pending bits in one locked step. A change that arrives while the
        // views are being updated sets fresh bits for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }
        final PlanListViewModel viewModel = this.viewModel;
        androidx.lifecycle.MutableLiveData vmPlansJavaLangObjectNull2 = null;
        ObservableInt vmSelectedIndex = null;
        int vmSelectedIndexInt0PlansSizeVmSelectedIndexGet0Vmsel = 0;
        boolean viewModelIsSelectableGet = false;
        ObservableField vmPlanTitle = null;
        java.lang.String vmPlanTitleGet = null;
        int viewModelIsButtonVisibleGetViewINVISIBLE = 0;
        ObservableField vmPlanDescription = null;
        java.lang.String vmPlanDescriptionGet = null;
        int viewModelIsProgressVisibleGetViewINVISIBLE = 0;
        // 0x37f covers the seven field bits plus 0x100 and 0x200. 0x200 alone, as after invalidateAll(),
        // enters every block.
        if ((dirtyFlags & 0x37fL) != 0) {
            // 0x301 means the plans bit or a full rebind. Registration runs even with a null view
            // model, so slot 0 then tracks null. The LiveData object itself, not its array, is
            // later given to setRecyclerData.
            if ((dirtyFlags & 0x301L) != 0) {
                // read viewModel.getPlans()
                if ((viewModel) != (null)) {
                    vmPlansJavaLangObjectNull2 = viewModel.getPlans();
                }
                updateLiveDataRegistration(0, vmPlansJavaLangObjectNull2);


                if (vmPlansJavaLangObjectNull2 != null) {
                    final PaymentMethodGroup[] vmPlansGetValue = (PaymentMethodGroup[]) vmPlansJavaLangObjectNull2.getValue();
                }
            }
            if ((dirtyFlags & 0x302L) != 0) {
                // read viewModel.getSelectedIndex()
                if ((viewModel) != (null)) {
                    vmSelectedIndex = viewModel.getSelectedIndex();
                }
                updateRegistration(1, vmSelectedIndex);


                // With no ObservableInt the index defaults to 0, which later counts as a valid
                // selection.
                vmSelectedIndexInt0PlansSizeVmSelectedIndexGet0Vmsel = (vmSelectedIndex != null) ? vmSelectedIndex.get() : 0;
            }
            // 0x306 includes the selectedIndex bit 0x2, so a change of selection also re-reads
            // isFinished and recomputes the play button's enabled state.
            if ((dirtyFlags & 0x306L) != 0) {
                // read viewModel.isFinished
                ObservableBoolean vmIsSelectable = null;
                if ((viewModel) != (null)) {
                    vmIsSelectable = viewModel.isFinished();
                }
                updateRegistration(2, vmIsSelectable);


                final boolean viewModelIsSelectableGet_ = (vmIsSelectable != null) ? vmIsSelectable.get() : false;
                if ((dirtyFlags & 0x306L) != 0) {
                    if (viewModelIsSelectableGet_) {
                            // Setting 0x800 only when isFinished is true lets the selection check
                            // below run.
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    viewModelIsSelectableGet = viewModelIsSelectableGet_;
            }
            if ((dirtyFlags & 0x308L) != 0) {
                // read viewModel.getPlanTitle()
                if ((viewModel) != (null)) {
                    vmPlanTitle = viewModel.getPlanTitle();
                }
                updateRegistration(3, vmPlanTitle);


                if (vmPlanTitle != null) {
                        vmPlanTitleGet = (java.lang.String) vmPlanTitle.get();
                }
            }
            if ((dirtyFlags & 0x310L) != 0) {
                // read viewModel.isRefreshing
                ObservableBoolean vmIsButtonVisible = null;
                if ((viewModel) != (null)) {
                    vmIsButtonVisible = viewModel.isRefreshing();
                }
                updateRegistration(4, vmIsButtonVisible);


                final boolean viewModelIsButtonVisibleGet_ = (vmIsButtonVisible != null) ? vmIsButtonVisible.get() : false;
                if ((dirtyFlags & 0x310L) != 0) {
                    if (viewModelIsButtonVisibleGet_) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                // False gives INVISIBLE rather than GONE, so titleView and checkoutButtonView keep
                // their space in the layout.
                viewModelIsButtonVisibleGetViewINVISIBLE = viewModelIsButtonVisibleGet_ ? View.VISIBLE : View.INVISIBLE;
            }
            if ((dirtyFlags & 0x320L) != 0) {
                // read viewModel.message
                if ((viewModel) != (null)) {
                    vmPlanDescription = viewModel.getMessage();
                }
                updateRegistration(5, vmPlanDescription);


                if (vmPlanDescription != null) {
                        vmPlanDescriptionGet = (java.lang.String) vmPlanDescription.get();
                }
            }
            if ((dirtyFlags & 0x340L) != 0) {
                // read viewModel.isLoading
                ObservableBoolean vmIsProgressVisible = null;
                if ((viewModel) != (null)) {
                    vmIsProgressVisible = viewModel.isLoading();
                }
                updateRegistration(6, vmIsProgressVisible);


                final boolean viewModelIsProgressVisibleGet_ = (vmIsProgressVisible != null) ? vmIsProgressVisible.get() : false;
                if ((dirtyFlags & 0x340L) != 0) {
                    if (viewModelIsProgressVisibleGet_) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                viewModelIsProgressVisibleGetViewINVISIBLE = viewModelIsProgressVisibleGet_ ? View.VISIBLE : View.INVISIBLE;
            }
        }
            // 0x800 is set only while isSelectable is true; then a selected plan is required
            boolean jInt0JavaLangObjectNullViewModelSelectedIndexGetPlaceItemEnabled = false;
        if ((dirtyFlags & 0x800L) != 0) {

            // read viewModel.getSelectedIndex()
            if ((viewModel) != (null)) {
                vmSelectedIndex = viewModel.getSelectedIndex();
            }
            updateRegistration(1, vmSelectedIndex);

            // Enabling needs an index other than -1. With isFinished true, selectedIndex 2 gives
            // true and -1 gives false. With no ObservableInt, the fallback of 0 counts as
            // selected.
            jInt0JavaLangObjectNullViewModelSelectedIndexGetPlaceItemEnabled = ((vmSelectedIndex != null) ? vmSelectedIndex.get() : vmSelectedIndexInt0PlansSizeVmSelectedIndexGet0Vmsel) != -1;
        }

            boolean jViewModelIsSelectableGetViewModelSelectedIndexGetBVmbuttonenabled = false;
        if ((dirtyFlags & 0x306L) != 0) {

                // When isFinished is false, 0x800 stays clear, the selection flag keeps its false
                // default, and the play button is disabled whatever the index.
                jViewModelIsSelectableGetViewModelSelectedIndexGetBVmbuttonenabled = viewModelIsSelectableGet && jInt0JavaLangObjectNullViewModelSelectedIndexGetPlaceItemEnabled;
        }

        if ((dirtyFlags & 0x306L) != 0) {

                this.playButton.setEnabled(jViewModelIsSelectableGetViewModelSelectedIndexGetBVmbuttonenabled);
        }
        // Only invalidateAll() sets 0x200, so listeners are attached once per full pass and never on single
        // field changes.
        if ((dirtyFlags & 0x200L) != 0) {

                this.playButton.setOnClickListener(this.clickListenerOne);
            InteropUtils.setRecyclerListener(this.itemList, this.changeListener);
            InteropUtils.setInverseBindingListener(this.itemList, this.itemChangeListener);
            this.planButton.setOnClickListener(this.clickListenerThree);
            this.checkoutButtonView.setOnClickListener(this.clickListenerTwo);
        }
        // titleView takes its text from the message and its visibility from isRefreshing, so both
        // bits can change it.
        if ((dirtyFlags & 0x320L) != 0) {

                BindingAdapters.setText(this.titleView, vmPlanDescriptionGet);
        }
        if ((dirtyFlags & 0x310L) != 0) {

                this.titleView.setVisibility(viewModelIsButtonVisibleGetViewINVISIBLE);

                this.checkoutButtonView.setVisibility(viewModelIsButtonVisibleGetViewINVISIBLE);
        }
        if ((dirtyFlags & 0x308L) != 0) {

                // subtitleView shows the plan title, and a null title is passed on to setText as
                // null.
                BindingAdapters.setText(this.subtitleView, vmPlanTitleGet);
        }
        if ((dirtyFlags & 0x301L) != 0) {

                InteropUtils.setRecyclerData(this.itemList, vmPlansJavaLangObjectNull2);
        }
        if ((dirtyFlags & 0x302L) != 0) {

                // Passes the ObservableInt, which may be null, to selectItem instead of its int
                // value.
                InteropUtils.selectItem(this.itemList, vmSelectedIndex);
        }
        if ((dirtyFlags & 0x340L) != 0) {

                this.progressBar.setVisibility(viewModelIsProgressVisibleGetViewINVISIBLE);
        }
    }
    /**
     * Returns true while any bit remains, including the 0x200 left by the constructor until the
     * first pass runs.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // This is an assignment rather than an OR, so field bits waiting from
                // onFieldChange are dropped. 0x200 alone still enters every block, because each
                // block's mask includes it.
                pendingFlags = 0x200L;
        }
        requestRebind();
    }
}
