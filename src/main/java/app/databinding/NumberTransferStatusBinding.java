package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import app.adapter.TaggedAdapter;
import portin.ui.PortInViewModel;

/**
 * The views and variables of the number transfer status screen (fragment_number_transfer_status),
 * which NumberTransferStatusBindingImpl binds: the port-in status, its numbers and the cancel,
 * resend and edit buttons. model is the screen's PortInViewModel; clickHandler handles the back
 * button.
 */
public abstract class NumberTransferStatusBinding extends BaseBinding {
    public final MaterialButton primaryButton;
    public final MaterialButton secondaryButton;
    public final MaterialButton tertiaryButton;
    public final ImageView statusIcon;
    public final TextView durationText;
    public final TextView detailsLabel;
    public final TextView accountNumberText;
    public final TextView phoneNumberText;
    public final TextView resendDescriptionText;
    public final ConstraintLayout rootLayout;
    public final ProgressBar progressBar;
    public final LinearLayout footerLayout;
    public PortInViewModel mViewModel;
    public TaggedAdapter mHost;

    protected NumberTransferStatusBinding(Object bindingComponent, View root, MaterialButton primaryButton,
            MaterialButton secondaryButton, MaterialButton tertiaryButton, ImageView statusIcon, TextView durationText,
            TextView detailsLabel, TextView accountNumberText, TextView phoneNumberText, TextView resendDescriptionText,
            ConstraintLayout rootLayout, ProgressBar progressBar, LinearLayout footerLayout) {
        // Ten observed fields of the view model (numbers, texts and the loading and allow flags).
        super(bindingComponent, root, 10);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.statusIcon = statusIcon;
        this.durationText = durationText;
        this.detailsLabel = detailsLabel;
        this.accountNumberText = accountNumberText;
        this.phoneNumberText = phoneNumberText;
        this.resendDescriptionText = resendDescriptionText;
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.footerLayout = footerLayout;
    }

    public PortInViewModel getModel() {
        return mViewModel;
    }

    /** Binds the screen to model; every field is read again on the next pass. */
    public void setModel(PortInViewModel model) {
        this.mViewModel = model;
        invalidateAll();
    }

    public TaggedAdapter getClickHandler() {
        return mHost;
    }

    public void setClickHandler(TaggedAdapter clickHandler) {
        this.mHost = clickHandler;
        invalidateAll();
    }
}
