/*
 * Holds a list screen's RecyclerView, container, progress bar and footer along with two mutable
 * inputs, a TaggedAdapter handler and a NearbyWifiViewModel, for a subclass to bind. Both inputs
 * are plain fields and start null.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TaggedAdapter;
import app.platform.NearbyWifiViewModel;

public abstract class RecyclerListBinding extends BaseBinding {
    public final RecyclerView list;
    
    public final ConstraintLayout container;
    
    public final ProgressBar progressBar;
    
    public final LinearLayout footer;

    /**
     * Assigning either input does not by itself mark anything for refresh.
     */
    public TaggedAdapter handler;
    
    public NearbyWifiViewModel viewModel;

    public RecyclerListBinding(DataBindingComponent bindingComponent, View view, RecyclerView list, ConstraintLayout container, ProgressBar progressBar, LinearLayout footer) {
        super(bindingComponent, view,  3);
        this.list = list;
        this.container = container;
        this.progressBar = progressBar;
        this.footer = footer;
    }
}
