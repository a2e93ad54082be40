/*
 * Binds a web page screen to a WebViewModel. The title text, web view visibility and progress bar
 * visibility follow three observables registered under local ids 0, 1 and 2, and a click on the
 * close button goes to the presenter. onFieldChange turns a change on id n into bit 1 << n, and
 * executeBindings takes and clears those bits under the lock, then rewrites only the views whose
 * mask matches. Bit 5 (32), set by invalidateAll, is part of every view guard, so it forces a full
 * pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.BR;
import app.adapter.TaggedAdapter;
import app.binding.BindingAdapters;
import app.bridge.WebViewModel;
import callback.ClickHandler;
import callback.ClickListener;

public final class WebViewBinding2 extends WebPageBinding2 implements ClickHandler {

    /**
     * Maps two view IDs to slots 5 and 6 of the 7-entry mapBindings array; slot 6 becomes the
     * superclass LinearLayout.
     */
    public static final SparseIntArray viewIdIndex = new SparseIntArray();
    /**
     * Bits 0 to 2 follow title, contentVisible and loading, and bit 5 is the full refresh. The
     * initial -1 is replaced by the constructor's invalidateAll.
     */
    public long pendingFlags = -1L;
    public final ImageButton closeButton;

    public final ClickListener closeClickListener;
    static {
        viewIdIndex.put(R.id.fragment_app_promotion_v5, 5);
        viewIdIndex.put(R.id.fragment_app_promotion_v6, 6);
    }
    public WebViewBinding2(View view) {
        this(view, mapBindings(null, view, 7, null, viewIdIndex));
    }

    /**
     * Clears the views' tags, records the root and creates the one click listener (id 1) before
     * invalidateAll, so the first pass can attach it.
     */
    private WebViewBinding2(View view, Object[] bindings) {
        super(null, view, (TextView) bindings[4], (ConstraintLayout) bindings[0], (ProgressBar) bindings[3], (LinearLayout) bindings[6], (WebView) bindings[2]);
        titleView.setTag(null);
        rootLayout.setTag(null);
        closeButton = (ImageButton) bindings[1];
        closeButton.setTag(null);
        progressBar.setTag(null);
        webView.setTag(null);
        setRootTag(view);
        closeClickListener = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = pendingFlags;
            pendingFlags = 0L;
        }
        WebViewModel viewModel = this.viewModel;
        ObservableBoolean loadingField = null;
        String title = null;
        int progressVisibility = View.VISIBLE;
        int webViewVisibility;

        // 55 covers bits 0, 1, 2, 4 and 5; each field mask is 48 (bits 4 and 5) plus that field's
        // own bit.
        if ((55L & dirtyFlags) != 0L) {
            if ((dirtyFlags & 49L) != 0L) {
                ObservableField titleField = viewModel != null ? viewModel.title : null;
                updateRegistration(0, titleField);
                title = titleField != null ? (String) titleField.get() : null;
            } else {
                title = null;
            }

            // Hidden content uses INVISIBLE rather than GONE, so the web view keeps its place in
            // the layout; a missing field counts as false and hides it.
            long contentFlags = dirtyFlags & 50L;
            if (contentFlags != 0L) {
                ObservableBoolean contentVisibleField = viewModel != null ? viewModel.contentVisible : null;
                updateRegistration(1, contentVisibleField);
                boolean contentVisible = contentVisibleField != null ? contentVisibleField.get() : false;
                if (contentFlags != 0L) {
                    dirtyFlags |= contentVisible ? 512L : 256L;
                }
                webViewVisibility = !contentVisible ? View.INVISIBLE : View.VISIBLE;
            } else {
                webViewVisibility = View.VISIBLE;
            }

            // progressVisibility starts VISIBLE and drops to INVISIBLE only when loading is false
            // or its field is missing; for example, loading true leaves it VISIBLE and the
            // progress bar shows.
            long loadingFlags = dirtyFlags & 52L;
            if (loadingFlags != 0L) {
                if (viewModel != null) {
                    loadingField = viewModel.loading;
                }
                updateRegistration(2, loadingField);
                boolean loading = loadingField != null ? loadingField.get() : false;
                if (loadingFlags != 0L) {
                    dirtyFlags |= loading ? 128L : 64L;
                }
                if (!loading) {
                    progressVisibility = View.INVISIBLE;
                }
            }
        } else {
            webViewVisibility = View.VISIBLE;
        }

        if ((dirtyFlags & 49L) != 0L) {
            BindingAdapters.setText(titleView, title);
        }

        // The close listener never changes, so it is set only on a full refresh.
        if ((32L & dirtyFlags) != 0L) {
            closeButton.setOnClickListener(closeClickListener);
        }

        if ((dirtyFlags & 52L) != 0L) {
            progressBar.setVisibility(progressVisibility);
        }

        if ((dirtyFlags & 50L) != 0L) {
            webView.setVisibility(webViewVisibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    /**
     * Setting bit 5 alone is enough because every write guard includes 32.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            pendingFlags = 32L;
        }
        requestRebind();
    }

    /**
     * Local id n sets bit 1 << n. Only whole-object (BR._all) notifications count, and a false
     * return means no rebind is requested.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        switch (localFieldId) {
            case 0: {
                ObservableField observableField = (ObservableField) obj;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    pendingFlags |= 1L;
                }
                return true;
            }
            case 1: {
                ObservableBoolean obs = (ObservableBoolean) obj;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    pendingFlags |= 2L;
                }
                return true;
            }
            case 2: {
                ObservableBoolean obs = (ObservableBoolean) obj;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    pendingFlags |= 4L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * The view and source id are ignored: the only listener has id 1, and a click just flushes the
     * presenter if one is set.
     */
    @Override
    public final void onClick(View view, int i) {
        TaggedAdapter taggedAdapter = this.presenter;
        if (taggedAdapter != null) {
            taggedAdapter.flush();
        }
    }
}
