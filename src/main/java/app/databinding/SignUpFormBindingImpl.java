/*
 * Binds the sign-up form layout through LoginFormBindingBase without any model: slots 0 to 5 are
 * all registered with null, the three text views and two edit texts are given null text, butWW is
 * disabled, and the edit texts get null change listeners plus their fixed inverse listeners. The
 * three buttons receive click listeners with ids 1 to 3, yet onClick does nothing for any id. A
 * dirty bit mask selects which resets run, with 0x80 from invalidateAll forcing all of them and
 * bits 1 to 32 set by the field change handlers.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.BR;
import com.google.android.material.button.MaterialButton;

import presentation.ui.view.login.LoginProgressView;

import app.binding.BindingAdapters;
import app.factory.CallbackBinder;
import app.messaging.TaggedAdapter;
import app.util2.InteropUtils;
import callback.ClickHandler;
import callback.ClickListener;

public final class SignUpFormBindingImpl extends LoginFormBindingBase implements ClickHandler {
    // Maps view ids to their index in the bound views array.
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Handed to bindTextListeners for email as the third argument, while the second argument is
     * null.
     */
    public final TaggedAdapter emailInverseListener;
    public final CallbackBinder passwordInverseListener;
    /**
     * Every bit is set until invalidateAll in the constructor leaves only 0x80; bits 1 to 32 stand
     * for the six slots, and 0x40 sits in each slot mask without being set by this class.
     */
    public long mDirtyFlags = -1L;
    public final ClickListener mCallback16;
    public final ClickListener mCallback17;
    public final ClickListener mCallback18;

    static  {
        sViewsWithIds.put(R.id.guideline, 9);
        sViewsWithIds.put(R.id.image10, 10);
        sViewsWithIds.put(R.id.label11, 11);
        sViewsWithIds.put(R.id.image12, 12);
        sViewsWithIds.put(R.id.label13, 13);
        sViewsWithIds.put(R.id.image14, 14);
        sViewsWithIds.put(R.id.label15, 15);
        sViewsWithIds.put(R.id.fragment_login_v16, 16);
        sViewsWithIds.put(R.id.label17, 17);
    }

    public SignUpFormBindingImpl(View view) {
        // Asks for 18 view slots; sViewsWithIds supplies the ids for indices 9 to 17.
        this(view, mapBindings(null, view, 18, null, SignUpFormBindingImpl.sViewsWithIds));
    }

    private SignUpFormBindingImpl(View view, Object[] views) {
        // Class.cast raises ClassCastException when a slot holds a different view type, so the
        // layout must provide exactly these types.
        super(null, view, MaterialButton.class.cast(views[7]), MaterialButton.class.cast(views[8]), MaterialButton.class.cast(views[6]), TextView.class.cast(views[4]), TextView.class.cast(views[2]), TextView.class.cast(views[5]), EditText.class.cast(views[1]), EditText.class.cast(views[3]), ConstraintLayout.class.cast(views[0]));
        this.emailInverseListener = new TaggedAdapter(this, 16);
        this.passwordInverseListener = new CallbackBinder(this, 7);
        Guideline guideline = (Guideline) views[9];
        ImageView image14 = (ImageView) views[14];
        ImageView image12 = (ImageView) views[12];
        ImageView image10 = (ImageView) views[10];
        TextView label15 = (TextView) views[15];
        TextView label13 = (TextView) views[13];
        LoginProgressView progressView = (LoginProgressView) views[16];
        TextView label11 = (TextView) views[11];
        TextView label17 = (TextView) views[17];
        this.butW.setTag(null);
        this.butWW.setTag(null);
        this.butWWW.setTag(null);
        this.txtW.setTag(null);
        this.txtWW.setTag(null);
        this.txtWWW.setTag(null);
        this.email.setTag(null);
        this.name.setTag(null);
        this.constraint.setTag(null);
        this.setRootTag(view);
        // Ids 2, 3 and 1 end up on butW, butWW and butWWW during the first pass; onClick gets them
        // but ignores each one.
        this.mCallback17 = new ClickListener(this, 2);
        this.mCallback16 = new ClickListener(this, 1);
        this.mCallback18 = new ClickListener(this, 3);
        // Leaves only 0x80 in the mask and requests a rebind, so the first executeBindings runs
        // every block.
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirty;
        // Reads and zeroes the mask while holding the lock, so a change that lands mid-pass keeps
        // its bit for the following pass.
        synchronized (this) {
            dirty = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Since every slot mask contains 0x40 and 0x80, a dirty value of 0x80 re-registers all six
        // slots, whereas a lone bit-8 change re-registers only slot 3.
        if ((0xffL & dirty) != 0L) {
            if ((dirty & 0xc1L) != 0L) {
                updateRegistration(0, (ObservableField) null);
            }
            if ((dirty & 0xc2L) != 0L) {
                updateRegistration(1, (ObservableField) null);
            }
            if ((dirty & 0xc4L) != 0L) {
                updateRegistration(2, (ObservableField) null);
            }
            if ((dirty & 0xc8L) != 0L) {
                updateRegistration(3, (ObservableField) null);
            }
            if ((dirty & 0xd0L) != 0L) {
                updateRegistration(4, (ObservableField) null);
            }
            if ((dirty & 0xe0L) != 0L) {
                updateRegistration(5, (ObservableField) null);
            }
        }
        if ((dirty & 0x80L) != 0L) {
            this.butW.setOnClickListener(this.mCallback17);
            this.butWW.setOnClickListener(this.mCallback18);
            this.butWWW.setOnClickListener(this.mCallback16);
        }
        if ((dirty & 0xc2L) != 0L) {
            // No model provides an enabled value, so butWW ends up disabled each time its mask
            // matches.
            this.butWW.setEnabled(false);
        }
        if ((dirty & 0xc8L) != 0L) {
            // Every text view and edit text is cleared to null text when its slot bit or 0x80 is
            // present.
            BindingAdapters.bindText(this.txtW, null);
        }
        if ((dirty & 0xc4L) != 0L) {
            BindingAdapters.bindText(this.txtWW, null);
        }
        if ((dirty & 0xe0L) != 0L) {
            BindingAdapters.bindText(this.txtWWW, null);
        }
        if ((dirty & 0xc1L) != 0L) {
            BindingAdapters.bindText(this.email, null);
        }
        // When 0x40 or 0x80 is set, both edit texts receive null change listeners beside their
        // inverse listeners, and name receives a null editor action listener.
        if ((0xc0L & dirty) != 0L) {
            BindingAdapters.bindTextListeners(this.email, null, this.emailInverseListener);
            InteropUtils.setEditorActionListener(this.name, null);
            BindingAdapters.bindTextListeners(this.name, null, this.passwordInverseListener);
        }
        if ((dirty & 0xd0L) != 0L) {
            BindingAdapters.bindText(this.name, null);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // A non-zero mask means work is still pending.
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 128L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Sends a change on slots 0 to 5 to the handler that sets that slot's bit; any other id
        // yields false.
        switch(localFieldId) {
            case 0: {
                return this.onChangeviewModelEmail(((ObservableField)object), fieldId);
            }
            case 1: {
                return this.onChangeviewModelIsLoading(((ObservableField)object), fieldId);
            }
            case 2: {
                return this.onChangeviewModelSubtitle(((ObservableField)object), fieldId);
            }
            case 3: {
                return this.onChangeviewModelTitle(((ObservableField)object), fieldId);
            }
            case 4: {
                return this.onChangeviewModelPassword(((ObservableField)object), fieldId);
            }
            case 5: {
                return this.onChangeviewModelError(((ObservableField)object), fieldId);
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Does nothing for any callback id, so taps on the three buttons have no effect.
     */
    @Override
    public final void onClick(View view, int callbackId) {
    }

    private boolean onChangeviewModelEmail(ObservableField field, int fieldId) {
        // Sets bit 1 and returns true only for a BR._all notification; any other property id
        // returns false.
        if(fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 1;
                return true;
            }
        }

        return false;
    }

    private boolean onChangeviewModelError(ObservableField field, int fieldId) {
        // Bit 32 falls in the 0xe0 mask and clears txtWWW.
        if(fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 32;
                return true;
            }
        }

        return false;
    }

    private boolean onChangeviewModelIsLoading(ObservableField field, int fieldId) {
        // Bit 2 falls in 0xc2 and disables butWW again.
        if(fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 2;
                return true;
            }
        }

        return false;
    }

    private boolean onChangeviewModelPassword(ObservableField field, int fieldId) {
        // Bit 16 falls in 0xd0 and clears the name text.
        if(fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 16;
                return true;
            }
        }

        return false;
    }

    private boolean onChangeviewModelSubtitle(ObservableField field, int fieldId) {
        // Bit 4 falls in 0xc4 and clears txtWW.
        if(fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 4;
                return true;
            }
        }

        return false;
    }

    private boolean onChangeviewModelTitle(ObservableField field, int fieldId) {
        // Bit 8 falls in 0xc8 and clears txtW.
        if(fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 8;
                return true;
            }
        }

        return false;
    }
}
