/*
 * Binds a web-view screen's title, action button, back button and progress bar to the view model
 * held by WebViewBinding, through three observable slots: isRefreshing, message and isLoading.
 * onFieldChange() sets a dirty bit per slot, and executeBindings() clears the bits and updates
 * only the views their masks cover. onClick() routes taps from the two ClickListener objects to
 * the click handler or the view model. The constructor ends with invalidateAll(), so the first
 * pass binds everything and attaches the listeners.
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
import com.google.android.material.button.MaterialButton;

import app.R;
import app.adapter.TaggedAdapter;
import app.binding.BindingAdapters;
import callback.ClickHandler;
import callback.ClickListener;
import app.ui.base.BaseViewModel;
import app.webview.LifelineRenewViewModel;

public final class PlayerControlBinding extends WebViewBinding implements ClickHandler {

    /**
     * Slots 5 to 7 hold views that have ids but no bound expressions. Together with slots 0 to 4
     * read in the constructor, they must stay below the 8 passed to mapBindings.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.actions, 5);
        sViewsWithIds.put(R.id.content_layout, 6);
        sViewsWithIds.put(R.id.web_view, 7);
    }

    public final ClickListener actionListener;
    public final ClickListener closeListener;
    public final ImageButton backButton;
    public final MaterialButton actionButton;
    /**
     * Starts with every bit set, but the constructor's call to invalidateAll() replaces it with 0x20 before
     * the first pass.
     */
    public long mDirtyFlags = -1L;

    public PlayerControlBinding(View root) {
        // mapBindings returns 8 slots. Slots 0 to 4 are bound views, and 5 to 7 come from
        // sViewsWithIds.
        this(root, mapBindings(null, root, 8, null, sViewsWithIds));
    }

    // Views are mapped once and shared with the base binding
    private PlayerControlBinding(View root, Object[] bindings) {
        // The base gets slot 3 as the title, 0 as the root layout, 2 as the progress bar, 6 as the
        // content layout and 7 as the web view. Slots 1 and 4 stay here as backButton and
        // actionButton.
        super(null, root, (TextView) bindings[3], (ConstraintLayout) bindings[0], (ProgressBar) bindings[2], (LinearLayout) bindings[6], (WebView) bindings[7]);
        View actionsView = (View) bindings[5];
        mTitleView.setTag(null);
        mContentLayout.setTag(null);
        backButton = (ImageButton) bindings[1];
        backButton.setTag(null);
        actionButton = (MaterialButton) bindings[4];
        actionButton.setTag(null);
        mProgressBar.setTag(null);
        setRootTag(root);
        // closeListener carries position 1, which calls mClickHandler.flush(), and actionListener
        // carries position 2, which calls markMessageShown().
        actionListener = new ClickListener(this, 2);
        closeListener = new ClickListener(this, 1);
        // Called after both listeners are built, since the full-rebind bit it sets is what makes
        // executeBindings() attach them.
        invalidateAll();
    }

    /**
     * mClickHandler and mWebViewModel are read once into locals and null-checked, so taps before
     * they are set are ignored.
     */
    @Override
    public final void onClick(View view, int position) {
        switch (position) {
            case 1: {
                TaggedAdapter handler = mClickHandler;
                if (handler != null) {
                    handler.flush();
                }
                break;
            }
            case 2: {
                LifelineRenewViewModel renewViewModel = mWebViewModel;
                if (renewViewModel != null) {
                    renewViewModel.markMessageShown();
                }
                break;
            }
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Flags are read and cleared under the lock, so a change that onFieldChange() flags during this pass
        // sets its bit again and is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        // Used only through BaseViewModel methods here. If it is null, every slot registers null,
        // the title gets null text, and the title, action button and progress bar become
        // INVISIBLE.
        BaseViewModel viewModel = mWebViewModel;
        String messageValue = null;
        ObservableBoolean refreshingState = null;
        int titleVisibility = View.VISIBLE;
        int progressVisibility = View.VISIBLE;
        boolean isRefreshing = false;
        boolean isLoading = false;

        // Each mask is a slot bit plus 0x20 and 0x10: 0x31 for slot 0, 0x32 for slot 1, 0x34 for
        // slot 2, and 0x37 for any of them. For example, a message change sets 0x2, which hits
        // 0x37 and 0x32 only, so the pass rewrites the title text and leaves visibility alone.
        if ((dirtyFlags & 0x37L) != 0L) {
            if ((dirtyFlags & 0x31L) != 0L) {
                refreshingState = viewModel != null ? viewModel.isRefreshing() : null;
                updateRegistration(0, refreshingState);
                if (refreshingState != null) {
                    isRefreshing = refreshingState.get();
                }
                if ((dirtyFlags & 0x31L) != 0L) {
                    dirtyFlags |= isRefreshing ? 0x80L : 0x40L;
                }
                // False hides the title and the action button together as INVISIBLE, which keeps
                // their layout space.
                if (!isRefreshing) {
                    titleVisibility = View.INVISIBLE;
                }
            }

            ObservableField<String> messageField = null;
            if ((dirtyFlags & 0x32L) != 0L) {
                messageField = viewModel != null ? viewModel.getMessage() : null;
                updateRegistration(1, messageField);
                if (messageField != null) {
                    messageValue = messageField.get();
                }
            }

            ObservableBoolean loadingState = null;
            if ((dirtyFlags & 0x34L) != 0L) {
                loadingState = viewModel != null ? viewModel.isLoading() : null;
                updateRegistration(2, loadingState);
                if (loadingState != null) {
                    isLoading = loadingState.get();
                }
                if ((dirtyFlags & 0x34L) != 0L) {
                    dirtyFlags |= isLoading ? 0x200L : 0x100L;
                }
                // With isLoading false or no view model, the progress bar becomes INVISIBLE.
                if (!isLoading) {
                    progressVisibility = View.INVISIBLE;
                }
            }
        }
        if ((dirtyFlags & 0x32L) != 0L) {
            BindingAdapters.bindText(mTitleView, messageValue);
        }
        if ((dirtyFlags & 0x31L) != 0L) {
            mTitleView.setVisibility(titleVisibility);
            actionButton.setVisibility(titleVisibility);
        }
        // Only the full-rebind bit set by invalidateAll() attaches listeners, so they are set once and not on
        // every data change.
        if ((dirtyFlags & 0x20L) != 0L) {
            backButton.setOnClickListener(closeListener);
            actionButton.setOnClickListener(actionListener);
        }
        if ((dirtyFlags & 0x34L) != 0L) {
            mProgressBar.setVisibility(progressVisibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        // True while any change is still waiting for executeBindings().
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Assigns 0x20 instead of OR-ing, dropping pending slot bits. Because 0x20 is in every mask,
     * the next pass re-reads all three slots anyway.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * Only a BR._all change on slot 0, 1 or 2 sets that slot's bit (0x1, 0x2 or 0x4) and returns
     * true. Other change codes and indices return false.
     */
    @Override
    public final boolean onFieldChange(int index, Object value, int changeCode) {
        ObservableBoolean booleanValue;
        switch (index) {
            case 0:
                booleanValue = (ObservableBoolean) value;
                if (changeCode == BR._all) {
                    synchronized (this) { mDirtyFlags |= 0x1L; }
                    return true;
                }
                break;
            case 1:
                ObservableField<?> fieldValue = (ObservableField<?>) value;
                if (changeCode == BR._all) {
                    synchronized (this) { mDirtyFlags |= 0x2L; }
                    return true;
                }
                break;
            case 2:
                booleanValue = (ObservableBoolean) value;
                if (changeCode == BR._all) {
                    synchronized (this) { mDirtyFlags |= 0x4L; }
                    return true;
                }
                break;
        }
        return false;
    }
}
