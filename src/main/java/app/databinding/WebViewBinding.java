/*
 * Base holding five views of a web-view screen, with a LifelineRenewViewModel and a TaggedAdapter
 * set from outside; it stores references and binds nothing itself. The views are final and fixed
 * by the calling subclass constructor, while the two public variables may be replaced at any time.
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
import app.webview.LifelineRenewViewModel;

public abstract class WebViewBinding extends BaseBinding {

    public final TextView mTitleView;
    public final ConstraintLayout mContentLayout;
    public final ProgressBar mProgressBar;
    public final LinearLayout mFooterLayout;
    public final WebView mWebView;
    public LifelineRenewViewModel mWebViewModel;
    public TaggedAdapter mClickHandler;

    public WebViewBinding(DataBindingComponent bindingComponent, View root, TextView titleView, ConstraintLayout contentLayout, ProgressBar progressBar, LinearLayout footerLayout, WebView webView) {
        // The constructor parameters come in a different order from the field declarations, so a
        // subclass must pass the views in parameter order.
        super(bindingComponent, root, 3);
        this.mTitleView = titleView;
        this.mContentLayout = contentLayout;
        this.mProgressBar = progressBar;
        this.mFooterLayout = footerLayout;
        this.mWebView = webView;
    }

}
