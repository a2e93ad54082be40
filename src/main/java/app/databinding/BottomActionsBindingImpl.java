/*
 * Shows a SuggestionRequest in three buttons and two labels, and turns button taps into calls on
 * the request's onSuccess or onFailure function. The constructor maps the views by binding index,
 * builds three ClickListeners that report ids 1 to 3 back to onClick(), and calls invalidateAll().
 * executeBindings() then reads hidden, title and text from mPresenterState, attaches the listeners
 * on a full rebind, and sets visibilities and label texts. No field is observed, so a new
 * mPresenterState appears only after invalidateAll() asks for another pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.binding.BindingAdapters;
import app.functions.Function1;
import callback.ClickHandler;
import callback.ClickListener;
import app.network2.SuggestionRequest;

public final class BottomActionsBindingImpl extends BottomActionsBinding implements ClickHandler {
    /**
     * Only the logo is found by id, at index 6. Indices 0 to 5 come from the root and the tagged
     * views.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1L;
    // listeners
    public final ClickListener mCallback3;
    public final ClickListener mCallback1;
    public final ClickListener mCallback2;

    static {
        sViewsWithIds.put(app.util2.R.id.logo, 6);
    }

    public BottomActionsBindingImpl(View root) {
        // 7 covers binding indices 0 to 6, the highest being the logo from sViewsWithIds.
        this(root, mapBindings(null, root, 7, null, sViewsWithIds));
    }

    private BottomActionsBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (MaterialButton) bindings[5]
            , (FloatingActionButton) bindings[4]
            , (MaterialButton) bindings[3]
            , (TextView) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[1]
        );
        // Clears the marker tags the mapper used to find each view, now that the fields hold the
        // views.
        this.primaryButton.setTag(null);
        this.fabButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.firstLabel.setTag(null);
        this.actionContainer.setTag(null);
        this.secondLabel.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new ClickListener(this, 3);
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);
        // Replaces the initial -1 with bit 1 alone, so the first executeBindings() attaches listeners and reads
        // the request.
        invalidateAll();
    }

    @Override
    public final void onClick(View callbackArg_0, int sourceId) {
        // Ids 1 and 3 both call onSuccess and id 2 calls onFailure, each with the request itself
        // as the argument. A null request or a null function makes the tap do nothing.
        switch (sourceId) {
            case 3: {
                SuggestionRequest presenterState = this.mPresenterState;
                if (presenterState != null) {
                    Function1 presenterStateOnSuccess = presenterState.onSuccess;
                    if (presenterStateOnSuccess != null) {
                        presenterStateOnSuccess.invoke(presenterState);
                    }
                }
                break;
            }
            case 1: {
                SuggestionRequest presenterState = this.mPresenterState;
                if (presenterState != null) {
                    Function1 presenterStateOnSuccess = presenterState.onSuccess;
                    if (presenterStateOnSuccess != null) {
                        presenterStateOnSuccess.invoke(presenterState);
                    }
                }
                break;
            }
            case 2: {
                SuggestionRequest presenterState = this.mPresenterState;
                if (presenterState != null) {
                    Function1 presenterStateOnFailure = presenterState.onFailure;
                    if (presenterStateOnFailure != null) {
                        presenterStateOnFailure.invoke(presenterState);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and zeroing the flags under the lock means an invalidation arriving mid-pass
            // sets bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        SuggestionRequest presenterState = this.mPresenterState;
        // Mask 3 covers bit 0 and bit 1, which invalidateAll() sets.
        long stateFlags = dirtyFlags & 3L;
        String presenterStateText = null;
        int primaryVisibility = View.VISIBLE;
        String presenterStateTitle;
        int otherVisibility;
        if (stateFlags != 0L) {
            boolean presenterStateHidden;
            // A null request binds like a visible one with no texts: hidden is false, and title
            // and text are null.
            if (presenterState != null) {
                presenterStateHidden = presenterState.hidden;
                presenterStateTitle = presenterState.title;
                presenterStateText = presenterState.text;
            } else {
                presenterStateText = null;
                presenterStateTitle = null;
                presenterStateHidden = false;
            }
            if (stateFlags != 0L) {
                dirtyFlags |= presenterStateHidden ? 40L : 20L;
            }
            // Exactly one side shows. hidden true gives primaryButton GONE and fabButton plus
            // secondaryButton VISIBLE. hidden false gives primaryButton VISIBLE and the other two
            // GONE.
            int hiddenVisibility = presenterStateHidden ? View.GONE : View.VISIBLE;
            if (!presenterStateHidden) {
                primaryVisibility = View.GONE;
            }
            otherVisibility = primaryVisibility;
            primaryVisibility = hiddenVisibility;
        } else {
            presenterStateTitle = null;
            otherVisibility = View.VISIBLE;
        }
        // Listeners are final and attached only when bit 1 is set, so one attachment lasts.
        if ((2L & dirtyFlags) != 0L) {
            this.primaryButton.setOnClickListener(mCallback3);
            this.fabButton.setOnClickListener(mCallback2);
            this.secondaryButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 3L) != 0L) {
            this.primaryButton.setVisibility(primaryVisibility);
            this.fabButton.setVisibility(otherVisibility);
            this.secondaryButton.setVisibility(otherVisibility);
            // firstLabel shows the request's text and secondLabel shows its title.
            BindingAdapters.setText(this.firstLabel, presenterStateText);
            BindingAdapters.setText(this.secondLabel, presenterStateTitle);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Overwriting pending bits is harmless here because bit 1 passes both masks in
            // executeBindings().
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localSlot, Object var, int fieldId) {
        // No observable is registered, so no field change ever marks this binding dirty.
        return false;
    }
}
