/*
 * Abstract base that stores the eighteen views of the list screen once. ListScreenBindingImpl and
 * the FormCountListener and FormTextListener built on it read these views. Those listeners take
 * their input straight from these fields and their target from viewModel each time a view changes,
 * so the field contents at that moment decide what is written.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TaggedAdapter;
import checkout2.CheckoutViewModel;

import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of the list-screen layout for a CheckoutViewModel. View fields are fixed at
 * construction. viewModel and navigator stay null until assigned, and the form listeners skip
 * their writes while viewModel is null.
 */
public abstract class ListScreenBindingBase extends BaseBinding {

    public final ConstraintLayout rootLayout;
    public final MaterialButton submitButton;
    /**
     * countryInput, emailInput, stateInput and cardNumberInput are declared as TextView, while the
     * other inputs are EditText. The listeners read all of them through BindingAdapters.getText.
     */
    public final TextView countryInput;
    public final TextView emailInput;
    public final TextView stateInput;
    public final TextView cardNumberInput;
    public final EditText lastNameInput;
    public final EditText addressInput;
    public final EditText cityInput;
    public final EditText postalCodeInput;
    public final EditText firstNameInput;
    public final EditText phoneInput;
    public final TextView summaryText;
    /**
     * FormCountListener with id 0 reads the selected position from this list and writes it to the
     * view model's selectedIndex.
     */
    public final RecyclerView itemsList;
    public final ConstraintLayout bottomLayout;
    public final TextView emptyText;
    public final ProgressBar progressBar;
    public final LinearLayout contentLayout;
    public CheckoutViewModel viewModel;
    /**
     * Public and mutable like viewModel, and no constructor argument sets it.
     */
    public TaggedAdapter navigator;

    public ListScreenBindingBase(
            DataBindingComponent bindingComponent, View root,
            ConstraintLayout rootLayout, MaterialButton submitButton,
            TextView countryInput, TextView emailInput, TextView stateInput,
            TextView cardNumberInput, EditText lastNameInput, EditText addressInput,
            EditText cityInput, EditText postalCodeInput, EditText firstNameInput,
            EditText phoneInput, TextView summaryText, RecyclerView itemsList,
            ConstraintLayout bottomLayout, TextView emptyText, ProgressBar progressBar,
            LinearLayout contentLayout) {
        // Passes 19 to BaseBinding for every instance. The view fields are assigned only after
        // this call, so they are still null during BaseBinding's constructor.
        super(bindingComponent, root, 19);
        this.rootLayout = rootLayout;
        this.submitButton = submitButton;
        this.countryInput = countryInput;
        this.emailInput = emailInput;
        this.stateInput = stateInput;
        this.cardNumberInput = cardNumberInput;
        this.lastNameInput = lastNameInput;
        this.addressInput = addressInput;
        this.cityInput = cityInput;
        this.postalCodeInput = postalCodeInput;
        this.firstNameInput = firstNameInput;
        this.phoneInput = phoneInput;
        this.summaryText = summaryText;
        this.itemsList = itemsList;
        this.bottomLayout = bottomLayout;
        this.emptyText = emptyText;
        this.progressBar = progressBar;
        this.contentLayout = contentLayout;
    }

}
