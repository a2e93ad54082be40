/*
 * Keeps background tint state for an Android View and passes it, along with the background
 * drawable, to r_2.e. Three records can feed that step: mBackgroundTint from the support setters,
 * mInternalBackgroundTint from a background resource's tint list, and mTmpInfo rebuilt from the
 * view's own tint. loadFromAttributes and setBackgroundResource resolve a tint list through the
 * drawable manager while holding its lock. Every setter ends in applySupportBackgroundTint.
 * Methods other than the getters cast mView to View, so an instance built from two strings fails
 * there with ClassCastException.
 */
package prefs;

import H8.n_2;

import Q.F_2;
import Q.O_2;

import V0.t_2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.bratenor.util.lang.lang.WfUnknownItf;

import java.util.WeakHashMap;

import n.j0_2;
import n.r_2;

// The fields hold either a view's background tint state or, when built from two strings, that pair of strings.
public final class ViewTintHelper implements WfUnknownItf
{
    public Object mView;
    public Object mDrawableManager;
    public Object mBackgroundTint;
    public Object mInternalBackgroundTint;
    public int mBackgroundResId;
    public Object mTmpInfo;
  
    public ViewTintHelper(View view) {
        // -1 marks that no background resource has been set.
        mBackgroundResId = -1;
        mView = view;
        mDrawableManager = r_2.a();
    }

    public ViewTintHelper(String first, String second) {
        mView = first;
        mDrawableManager = second;
        mTmpInfo = null;
        mBackgroundResId = 0;
        mInternalBackgroundTint = null;
        mBackgroundTint = null;
    }

    /**
     * Leaves every field at its default: mBackgroundResId 0 and a null drawable manager, so
     * setBackgroundResource then resolves no tint.
     */
    public ViewTintHelper() {
    }
    
    public void reset() {
        mBackgroundResId = -1;
        // Clearing the internal tint already applies once, and the next line applies again.
        setInternalBackgroundTint(null);
        applySupportBackgroundTint();
    }
    
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        View view = (View) mView;
        Context context = view.getContext();
        int[] styleable = g.a.z;
        // values wraps the styled attributes, and its TypedArray sits in values.c; values.M() runs
        // in the finally block even when reading throws.
        t_2 values = t_2.J(context, attrs, styleable, defStyleAttr);
        TypedArray typedArray = (TypedArray) values.c;
        View view2 = (View) mView;
        O_2.l(view2, view2.getContext(), styleable, attrs, (TypedArray) values.c,
                defStyleAttr);
        try
        {
            // background
            if (typedArray.hasValue(0))
            {
                // Index 0 is the background; getResourceId falls back to -1 when no resource id is
                // present.
                this.mBackgroundResId = typedArray.getResourceId(0, -1);
                r_2 appCompatDrawableManager = (r_2) this.mDrawableManager;
                Context context3 = view.getContext();
                int i = this.mBackgroundResId;
                ColorStateList tintList;
                synchronized (appCompatDrawableManager)
                {
                    tintList = appCompatDrawableManager.a.f(context3, i);
                }
                
                // A null tint list leaves any existing internal tint untouched here, unlike
                // setBackgroundResource, which clears it.
                if (tintList != null)
                {
                    setInternalBackgroundTint(tintList);
                }
            }
            
            // background tint
            if (typedArray.hasValue(1))
            {
                F_2.i(view, values.v(1));
            }
            // background tint mode
            if (typedArray.hasValue(2))
            {
                // Index 2 is read as an int with -1 as fallback and converted together with a null
                // default.
                F_2.j(view, j0_2.c(typedArray.getInt(2, -1), null));
            }
        }
        finally 
        {
            values.M();
        }
    }

    public void setBackgroundResource(int resId) {
        this.mBackgroundResId = resId;
        r_2 drawableManager = (r_2) this.mDrawableManager;
        ColorStateList tintList;
        // With no manager, as after the no-argument constructor, the tint is null and the internal
        // tint gets cleared.
        if (drawableManager != null) {
            Context context = ((View) this.mView).getContext();
            synchronized (drawableManager) {
                tintList = drawableManager.a.f(context, resId);
            }
        } else {
            tintList = null;
        }
        setInternalBackgroundTint(tintList);
        applySupportBackgroundTint();
    }

    public void setInternalBackgroundTint(ColorStateList tint) {
        // A non-null tint reuses the existing record, so repeated calls allocate only once; null
        // drops the record entirely.
        if (null != tint) {
            if (null == this.mInternalBackgroundTint) {
                this.mInternalBackgroundTint = new n_2(0);
            }
            n_2 tintInfo = (n_2) this.mInternalBackgroundTint;
            // Field c holds the tint list and b marks it as set; d and a play the same roles for
            // the mode.
            tintInfo.c = tint;
            tintInfo.b = true;
        } else {
            this.mInternalBackgroundTint = null;
        }
        applySupportBackgroundTint();
    }

    public ColorStateList getSupportBackgroundTintList() {
        n_2 tintInfo = (n_2) this.mBackgroundTint;
        if (null != tintInfo) {
            return (ColorStateList) tintInfo.c;
        }
        return null;
    }

    public void setSupportBackgroundTintList(ColorStateList tint) {
        if (null == this.mBackgroundTint) {
            // A null tint still creates the record and marks the list as set, with c left null.
            this.mBackgroundTint = new n_2(0);
        }
        n_2 tintInfo = (n_2) this.mBackgroundTint;
        tintInfo.c = tint;
        tintInfo.b = true;
        applySupportBackgroundTint();
    }

    public PorterDuff.Mode getSupportBackgroundTintMode() {
        n_2 tintInfo = (n_2) this.mBackgroundTint;
        if (null != tintInfo) {
            return (PorterDuff.Mode) tintInfo.d;
        }
        return null;
    }

    public void setSupportBackgroundTintMode(PorterDuff.Mode tintMode) {
        if (null == this.mBackgroundTint) {
            this.mBackgroundTint = new n_2(0);
        }
        n_2 tintInfo = (n_2) this.mBackgroundTint;
        tintInfo.d = tintMode;
        tintInfo.a = true;
        applySupportBackgroundTint();
    }

    public void applySupportBackgroundTint() {
        View view = (View) mView;
        Drawable background = view.getBackground();
        // Without a background drawable nothing is applied.
        if (background != null) {
            if (null != this.mInternalBackgroundTint) {
                // mTmpInfo is reused across calls and cleared each time before it is filled from
                // the view.
                if (null == this.mTmpInfo) {
                    this.mTmpInfo = new n_2(0);
                }
                n_2 tintInfo = (n_2) this.mTmpInfo;
                tintInfo.c = null;
                tintInfo.b = false;
                tintInfo.d = null;
                tintInfo.a = false;
                WeakHashMap animatorMap = O_2.a;
                ColorStateList tintList = F_2.c(view);
                if (null != tintList) {
                    tintInfo.b = true;
                    tintInfo.c = tintList;
                }
                PorterDuff.Mode tintMode = F_2.d(view);
                if (null != tintMode) {
                    tintInfo.a = true;
                    tintInfo.d = tintMode;
                }
                // Only when an internal tint exists does the view's own tint list or mode take
                // priority; applying it ends the method.
                if (tintInfo.b || tintInfo.a) {
                    r_2.e(background, tintInfo, view.getDrawableState());
                    return;
                }
            }
            // Otherwise the support tint wins over the internal one, and with neither set the
            // drawable is left alone.
            if (null != this.mBackgroundTint) {
                r_2.e(background, (n_2) this.mBackgroundTint, view.getDrawableState());
            } else if (null != this.mInternalBackgroundTint) {
                r_2.e(background, (n_2) this.mInternalBackgroundTint, view.getDrawableState());
            }
        }
    }
}
