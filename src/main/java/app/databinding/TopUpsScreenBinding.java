package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import app.adapter.TaggedAdapter;
import app.topup.TopUpViewModel;

/**
 * The views and variables of the top-ups screen (fragment_purchase_top_ups), which
 * TopUpsBindingImpl binds: the offers list, its title, the submit button and the loading state.
 * presenter handles the close button; scrollHandler is the screen's TopUpViewModel.
 */
public abstract class TopUpsScreenBinding extends BaseBinding {
    public final MaterialButton submitButton;
    public final TextView titleText;
    public final RecyclerView itemList;
    public final ConstraintLayout contentLayout;
    public final ProgressBar loadingIndicator;
    public final LinearLayout footer;
    public TaggedAdapter presenter;
    public TopUpViewModel scrollHandler;

    protected TopUpsScreenBinding(Object bindingComponent, View root, MaterialButton submitButton, TextView titleText,
            RecyclerView itemList, ConstraintLayout contentLayout, ProgressBar loadingIndicator, LinearLayout footer) {
        // Six observed fields: selection, enabled flag, items, loading, title and progress.
        super(bindingComponent, root, 6);
        this.submitButton = submitButton;
        this.titleText = titleText;
        this.itemList = itemList;
        this.contentLayout = contentLayout;
        this.loadingIndicator = loadingIndicator;
        this.footer = footer;
    }
}
