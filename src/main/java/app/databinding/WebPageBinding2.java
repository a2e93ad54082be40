/*
 * Abstract data-binding holder for a page built around a WebView, with a title TextView, a
 * progress bar and two layouts stored as final fields. A presenter and a WebViewModel are exposed
 * as mutable variables that the constructor does not set. The constructor forwards the component,
 * the root view and the value 3 to BaseBinding.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapter.TaggedAdapter;
import app.bridge.WebViewModel;

public abstract class WebPageBinding2 extends BaseBinding {

    public final LinearLayout contentLayout;

    public final ProgressBar progressBar;

    public final ConstraintLayout rootLayout;

    public final TextView titleView;

    public final WebView webView;

    public TaggedAdapter presenter;

    /**
     * Null until assigned after construction.
     */
    public WebViewModel viewModel;

    /**
     * View parameters arrive in a fixed order that differs from the field order, so subclasses
     * must pass them positionally in exactly this sequence.
     */
    public WebPageBinding2(DataBindingComponent component, View view, TextView titleView, ConstraintLayout rootLayout, ProgressBar progressBar, LinearLayout contentLayout, WebView webView) {
        super(component, view, 3);
        this.titleView = titleView;
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.contentLayout = contentLayout;
        this.webView = webView;
    }
}
