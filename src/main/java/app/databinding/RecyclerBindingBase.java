/*
 * Holds the views PlaylistBinding binds for the device details screen, along with the navigator
 * and DeviceDetailsViewModel variables it reads. PlaylistBinding maps the layout once, passes the
 * shared views up through this constructor, and then binds them in its executeBindings().
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TaggedAdapter;
import app.dorrilix.DeviceDetailsViewModel;

public abstract class RecyclerBindingBase extends BaseBinding {

    public final ImageButton backButton;
    public final ConstraintLayout rootLayout;
    public final LinearLayout contentLayout;
    public final ProgressBar progressBar;
    public final RecyclerView primaryList;
    public final RecyclerView secondaryList;
    public final TextView titleView;
    /**
     * PlaylistBinding null-checks both before each use, so either may stay unset.
     */
    public TaggedAdapter navigator;
    public DeviceDetailsViewModel viewModel;

    /**
     * primaryList and secondaryList share the RecyclerView type. PlaylistBinding binds
     * primaryList's visibility from uiState and gives secondaryList its data and item listener, so
     * a swap here compiles but crosses those bindings.
     */
    public RecyclerBindingBase(DataBindingComponent dataBindingComponent, View root, ImageButton backButton, RecyclerView primaryList, TextView titleView, RecyclerView secondaryList, ConstraintLayout rootLayout, ProgressBar progressBar, LinearLayout contentLayout) {
        // The 5 equals the number of observable indices, 0 to 4, that PlaylistBinding uses in executeBindings()
        // and onFieldChange().
        super(dataBindingComponent, root, 5);
        this.backButton = backButton;
        this.primaryList = primaryList;
        this.titleView = titleView;
        this.secondaryList = secondaryList;
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.contentLayout = contentLayout;
    }
}
