/*
 * Binds a ShopViewModel's title and subtitle text and its content-visible and loading flags to the
 * page's views, and sends clicks on mboundView1 to the handler. onFieldChange turns a change in
 * any of the four observed fields into its own dirty bit, and invalidateAll sets the refresh-all
 * bit 0x40. executeBindings takes and clears the bits, re-reads and re-registers only the fields
 * that are due, then updates the matching views. The two boolean flags become View.VISIBLE or
 * View.INVISIBLE for the WebView and the progress bar.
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

import app.BR;
import app.adapter.TaggedAdapter;
import callback.ClickHandler;
import callback.ClickListener;
import app.shop.ShopViewModel;
import app.binding.BindingAdapters;

public final class WebPageBindingImpl extends WebPageBinding implements ClickHandler {

    /**
     * Sends two layout ids to slots 6 and 7 of the eight-slot array from mapBindings; slot 7
     * becomes footer, while slots 0 through 5 hold the views set up in the constructor.
     */
    public static final SparseIntArray sViewIdMap = new SparseIntArray();
    static {
        sViewIdMap.put(R.id.fragment_app_promotion_v5, 6);
        sViewIdMap.put(R.id.fragment_app_promotion_v6, 7);
    }
    public final ImageButton mboundView1;
    public final ClickListener mCallback12;
    public final TextView mboundView2;
    /**
     * Starts with every bit set, but invalidateAll in the constructor replaces it with 0x40 before
     * any pass.
     */
    public long mDirtyFlags = -1L;

    public WebPageBindingImpl(View view) {
        this(view, mapBindings(null, view, 8, null, sViewIdMap));
    }

    // Receives the layout's views, mapped once by the public constructor.
    private WebPageBindingImpl(View view, Object[] bindings) {
        super(null, view, (TextView) bindings[5], (ConstraintLayout) bindings[0], (ProgressBar) bindings[4], (LinearLayout) bindings[7], (WebView) bindings[3]);
        titleText.setTag(null);
        container.setTag(null);
        mboundView1 = (ImageButton) bindings[1];
        mboundView1.setTag(null);
        mboundView2 = (TextView) bindings[2];
        mboundView2.setTag(null);
        progressBar.setTag(null);
        webView.setTag(null);
        setRootTag(view);
        // The only click callback, with id 1; it is attached to mboundView1 on a full refresh.
        mCallback12 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void onClick(View v, int position) {
        // Position is not checked because only one callback exists; with no handler the click does
        // nothing.
        TaggedAdapter handler = this.handler;
        if (handler != null) {
            handler.flush();
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0L;
        // Taking and clearing the flags under the lock lets changes that arrive during this pass
        // set bits for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ShopViewModel vm = this.viewModel;
        ObservableField titleField;
        ObservableField subtitleField;
        ObservableBoolean contentVisibleField = null;
        String title = null;
        String subtitle = null;

        ObservableBoolean loadingField;
        boolean loading = false;
        boolean contentVisible = false;
        // These defaults reach the views only when their mask is set, and in that case each is
        // recomputed first.
        int progressVisibility = View.VISIBLE;
        int webViewVisibility = View.VISIBLE;

        // 0x6f joins the four field bits with 0x20 and 0x40, and each branch tests its own bit
        // plus those two, so a full refresh re-reads every field. Example: a loading change sets
        // 0x8, so only the 0x68 branch runs and only the progress bar's visibility is updated.
        if ((dirtyFlags & 0x6fL) != 0) {


                if ((dirtyFlags & 0x61L) != 0) {
                    if (vm != null) {
                        titleField = vm.getTitle();
                    } else {
                        titleField = null;
                    }
                    // Local id 0 is the id onFieldChange turns into bit 0x1; with no view model,
                    // null is registered and title stays null.
                    updateRegistration(0, titleField);
                    if (titleField != null) {
                        title = (String) titleField.get();
                    }
                }
                if ((dirtyFlags & 0x62L) != 0) {
                    subtitleField = vm != null ? vm.getSubtitle() : null;

                    updateRegistration(1, subtitleField);
                    if (subtitleField != null) {
                        subtitle = (String) subtitleField.get();
                    }
                }

                if ((dirtyFlags & 0x64L) != 0) {
                    if (vm != null) {
                        contentVisibleField = vm.getContentVisible();
                    } else {
                        contentVisibleField = null;
                    }
                    updateRegistration(2, contentVisibleField);
                    if (contentVisibleField != null) {
                        // A missing view model or field leaves contentVisible false, so the
                        // WebView becomes INVISIBLE and keeps its layout space.
                        contentVisible = contentVisibleField.get();
                    }
                    if ((dirtyFlags & 0x64L) != 0) {
                        if (contentVisible) {
                            dirtyFlags |= 1024;
                        } else {
                            dirtyFlags |= 512;
                        }
                    }
                    webViewVisibility = contentVisible ? View.VISIBLE : View.INVISIBLE;
                }
                if ((dirtyFlags & 0x68L) != 0) {
                    if (vm != null) {
                        loadingField = vm.getLoading();
                    } else {
                        loadingField = null;
                    }
                    updateRegistration(3, loadingField);
                    if (loadingField != null) {
                        loading = loadingField.get();
                    }
                    if ((dirtyFlags & 0x68L) != 0) {
                        if (loading) {
                            dirtyFlags |= 256;
                        } else {
                            dirtyFlags |= 128;
                        }
                    }
                    // Example: loading true gives View.VISIBLE, while loading false or no view
                    // model gives View.INVISIBLE.
                    progressVisibility = loading ? View.VISIBLE : View.INVISIBLE;
                }

        }
        // titleText receives the value read from getSubtitle.
        if ((dirtyFlags & 0x62L) != 0) {
            BindingAdapters.bindText(titleText, subtitle);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // Attached only on a full refresh, since the callback is final and never changes.
            mboundView1.setOnClickListener(mCallback12);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            BindingAdapters.bindText(mboundView2, title);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            progressBar.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            webView.setVisibility(webViewVisibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since 0x40 alone selects every branch in executeBindings.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only BR._all notifications count: local ids 0 to 3 map to bits 0x1, 0x2, 0x4 and 0x8,
        // and true reports that a bit was set. Any other combination returns false with the flags
        // untouched.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    if (localFieldId != 3 || fieldId != BR._all) {
                        return false;
                    }
                    synchronized (this) {
                        this.mDirtyFlags |= 8L;
                        return true;
                    }
                } else {
                    if (fieldId == BR._all) {
                        synchronized (this) {
                            this.mDirtyFlags |= 4L;
                            return true;
                        }
                    }
                }
            } else {
                if (fieldId == BR._all) {
                    synchronized (this) {
                        this.mDirtyFlags |= 2L;
                        return true;
                    }
                }
            }
        } else {
            if (fieldId == BR._all) {
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                    return true;
                }
            }
        }
        return false;
    }
}
