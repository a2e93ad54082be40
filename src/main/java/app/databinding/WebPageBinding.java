/*
 * Holds a web page screen's title text, container, progress bar, footer and WebView, plus two
 * mutable inputs, a TaggedAdapter handler and a ShopViewModel, for a subclass to bind. The views
 * are final and fixed at construction, while the inputs are plain public fields that request no
 * refresh when assigned.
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
import app.shop.ShopViewModel;

public abstract class WebPageBinding extends BaseBinding {
    public final TextView titleText;
    
    public final ConstraintLayout container;
    
    public final ProgressBar progressBar;
    
    public final LinearLayout footer;
    
    public final WebView webView;

    public TaggedAdapter handler;
    
    public ShopViewModel viewModel;

    public WebPageBinding(DataBindingComponent bindingComponent, View view, TextView titleText, ConstraintLayout container, ProgressBar progressBar, LinearLayout footer, WebView webView) {
        super(bindingComponent, view,  4);
        this.titleText = titleText;
        this.container = container;
        this.progressBar = progressBar;
        this.footer = footer;
        this.webView = webView;
    }
}
