package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import app.R;
import app.adapter.TaggedAdapter;
import app.binding.BindingAdapters;
import app.util2.InteropUtils;
import callback.ClickHandler;
import callback.ClickListener;
import checkout2.CheckoutViewModel;

/**
 * The checkout form (fragment_checkout): the shipping fields both ways (FormTextListener,
 * FormCountListener write the typed text back) with the texts that the view model keeps beside them
 * (the ZIP's, card's, expiry's and CVV's errors, the state of the tax answer), the card, expiry and
 * CVV fields with their watchers, the payment list and its selection, the summary, submit
 * availability and the progress. Local field ids: 0 to 9 the form fields, 10 the payment items,
 * 11 the selection, 12 the summary, 13 submit enabled, 14 processing, 15 a device (its shipping and
 * card fields shown); bit 16 is a full rebind.
 */
public final class ListScreenBindingImpl extends ListScreenBindingBase implements ClickHandler {

    private static final long FULL = 1L << 16;

    public final ImageButton backButton;
    public final EditText cardInput;
    public final EditText expiryInput;
    public final EditText cvvInput;
    public final ClickListener backClickListener;
    public final ClickListener submitClickListener;
    public long mDirtyFlags = -1L;

    public ListScreenBindingImpl(View view) {
        this(view, mapBindings(null, view, 19, null, null));
    }

    private ListScreenBindingImpl(View view, Object[] bindings) {
        super(null, view, (ConstraintLayout) bindings[0], (MaterialButton) bindings[17],
                (TextView) bindings[9], (TextView) bindings[11], (TextView) bindings[7],
                (TextView) bindings[12], (EditText) bindings[4], (EditText) bindings[5],
                (EditText) bindings[6], (EditText) bindings[8], (EditText) bindings[3],
                (EditText) bindings[10], (TextView) bindings[14], (RecyclerView) bindings[13],
                (ConstraintLayout) bindings[16], (TextView) bindings[15], (ProgressBar) bindings[18],
                (LinearLayout) bindings[2]);
        backButton = (ImageButton) bindings[1];
        cardInput = view.findViewById(R.id.checkout_card_number);
        expiryInput = view.findViewById(R.id.checkout_card_expiry);
        cvvInput = view.findViewById(R.id.checkout_card_cvv);
        for (Object bound : bindings) {
            if (bound instanceof View) {
                ((View) bound).setTag(null);
            }
        }
        setRootTag(view);
        backClickListener = new ClickListener(this, 1);
        submitClickListener = new ClickListener(this, 2);
        invalidateAll();
    }

    /**
     * The back arrow (1) goes back through the screen's navigator, the submit button (2) pays through
     * the view model; without them the click does nothing.
     */
    @Override
    public final void onClick(View view, int sourceId) {
        if (sourceId == 2) {
            if (viewModel != null) viewModel.submit();
            return;
        }
        TaggedAdapter navigator = this.navigator;
        if (navigator != null) {
            navigator.flush();
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        CheckoutViewModel vm = this.viewModel;
        if (vm == null) {
            // Nothing to show yet: the changes wait for the view model.
            synchronized (this) {
                mDirtyFlags |= dirtyFlags;
            }
            return;
        }
        // The form fields, in local-id order, with the view each one shows in.
        ObservableField[] fields = {vm.getFirstNameField(), vm.getLastNameField(), vm.getAddressField(),
                vm.getCityField(), vm.getStateField(), vm.getPostalCodeField(), vm.getCountryField(),
                vm.getPhoneField(), vm.getEmailField(), vm.getCardNumberField()};
        TextView[] inputs = {firstNameInput, lastNameInput, addressInput, cityInput, stateInput,
                postalCodeInput, countryInput, phoneInput, emailInput, cardNumberInput};
        for (int i = 0; i < fields.length; i++) {
            if (dirty(dirtyFlags, i)) {
                updateRegistration(i, fields[i]);
                BindingAdapters.setText(inputs[i], (CharSequence) fields[i].get());
            }
        }
        MutableLiveData items = vm.getItemsData();
        if (dirty(dirtyFlags, 10)) {
            updateLiveDataRegistration(10, items);
            InteropUtils.setRecyclerData(itemsList, items);
        }
        ObservableInt selectedIndex = vm.getSelectedIndex();
        if (dirty(dirtyFlags, 11) || dirty(dirtyFlags, 10)) {
            updateRegistration(11, selectedIndex);
            InteropUtils.selectItem(itemsList, selectedIndex);
        }
        if (dirty(dirtyFlags, 12)) {
            ObservableField summary = vm.getSummaryText();
            updateRegistration(12, summary);
            BindingAdapters.setText(summaryText, (CharSequence) summary.get());
        }
        if (dirty(dirtyFlags, 13)) {
            ObservableBoolean submitEnabled = vm.getSubmitEnabled();
            updateRegistration(13, submitEnabled);
            submitButton.setEnabled(submitEnabled.get());
        }
        if (dirty(dirtyFlags, 14)) {
            ObservableBoolean processing = vm.getProcessing();
            updateRegistration(14, processing);
            InteropUtils.setVisible(progressBar, processing.get());
        }
        if (dirty(dirtyFlags, 15)) {
            // The shipping and card fields with their texts show for a device only.
            ObservableBoolean deviceSelected = vm.getDeviceSelected();
            updateRegistration(15, deviceSelected);
            for (View field : new View[] {firstNameInput, lastNameInput, addressInput, cityInput, postalCodeInput, stateInput,
                    phoneInput, cardInput, countryInput, expiryInput, emailInput, cvvInput, cardNumberInput}) {
                InteropUtils.setVisible(field, deviceSelected.get());
            }
        }
        // Listeners are attached on a full rebind only.
        if ((dirtyFlags & FULL) != 0L) {
            backButton.setOnClickListener(backClickListener);
            submitButton.setOnClickListener(submitClickListener);
            BindingAdapters.setTextWatcher(phoneInput, null, new FormTextListener(this, 0));
            BindingAdapters.setTextWatcher(countryInput, null, new FormTextListener(this, 1));
            BindingAdapters.setTextWatcher(stateInput, null, new FormTextListener(this, 2));
            BindingAdapters.setTextWatcher(lastNameInput, null, new FormTextListener(this, 3));
            BindingAdapters.setTextWatcher(cityInput, null, new FormTextListener(this, 4));
            BindingAdapters.setTextWatcher(firstNameInput, null, new FormTextListener(this, 5));
            InteropUtils.setInverseBindingListener(itemsList, new FormCountListener(this, 0));
            BindingAdapters.setTextWatcher(emailInput, null, new FormCountListener(this, 1));
            BindingAdapters.setTextWatcher(cardNumberInput, null, new FormCountListener(this, 2));
            BindingAdapters.setTextWatcher(addressInput, null, new FormCountListener(this, 3));
            // The card number, expiry, CVV and ZIP are checked as they are typed; a device's ZIP asks for its tax.
            RegexFieldWatcher cardWatcher = new RegexFieldWatcher(0);
            cardWatcher.viewModel = vm;
            BindingAdapters.setTextWatcher(cardInput, cardWatcher, null);
            CheckoutTextWatcher expiryWatcher = new CheckoutTextWatcher(0);
            expiryWatcher.viewModel = vm;
            BindingAdapters.setTextWatcher(expiryInput, expiryWatcher, null);
            RegexFieldWatcher cvvWatcher = new RegexFieldWatcher(1);
            cvvWatcher.viewModel = vm;
            BindingAdapters.setTextWatcher(cvvInput, cvvWatcher, null);
            CheckoutTextWatcher zipWatcher = new CheckoutTextWatcher(1);
            zipWatcher.viewModel = vm;
            BindingAdapters.setTextWatcher(postalCodeInput, zipWatcher, new FormCountListener(this, 4));
        }
    }

    private static boolean dirty(long flags, int localFieldId) {
        return (flags & (FULL | (1L << localFieldId))) != 0L;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = FULL;
        }
        requestRebind();
    }

    /** A change of any observed field or of the payment items re-reads that one. */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }
}
