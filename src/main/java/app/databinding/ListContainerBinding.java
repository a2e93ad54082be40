/*
 * Abstract binding that stores a title, a RecyclerView, a content ConstraintLayout, a ProgressBar
 * and an empty-state LinearLayout, plus a PurchaseHistoryViewModel and a TaggedAdapter for its
 * subclass to bind. It only keeps the references and does no binding itself.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TaggedAdapter;
import app.ui.history.PurchaseHistoryViewModel;

public abstract class ListContainerBinding extends BaseBinding {
    // variables
    public PurchaseHistoryViewModel mStateModel;
    public TaggedAdapter mViewModel;

    public final TextView titleText;
    public final RecyclerView recyclerView;
    public final ConstraintLayout contentLayout;
    public final ProgressBar progressBar;
    public final LinearLayout emptyView;

    public ListContainerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, TextView titleText, RecyclerView recyclerView, ConstraintLayout contentLayout, ProgressBar progressBar, LinearLayout emptyView) {
        // Four observable slots means a subclass can register observables in slots 0 to 3. A
        // higher slot falls outside the array ViewDataBinding sizes from this count.
        super(bindingComponent, root, 4);
        this.titleText = titleText;
        this.recyclerView = recyclerView;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.emptyView = emptyView;
    }
}
