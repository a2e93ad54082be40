/*
 * Reads and writes one numeric View property chosen by propertyId, through the base class hooks K
 * (write) and v (read). Ids 0 to 5 select alpha, translationX, scaleX, scaleY, rotation and
 * rotationX. Every other id, including negative ones, selects rotationY.
 */
package animation;

import android.view.View;

public final class ViewProperty extends com.bumptech.glide.d_2 {
    public final int propertyId;

    public ViewProperty(int propertyId) {
        super(12);
        this.propertyId = propertyId;
    }

    /**
     * Casts target to View, so passing any other object throws ClassCastException.
     */
    @Override
    public final void K(Object target, float value) {
        switch (propertyId) {
            case 0:
                ((View) target).setAlpha(value);
                return;
            case 1:
                ((View) target).setTranslationX(value);
                return;
            case 2:
                ((View) target).setScaleX(value);
                return;
            case 3:
                ((View) target).setScaleY(value);
                return;
            case 4:
                ((View) target).setRotation(value);
                return;
            case 5:
                ((View) target).setRotationX(value);
                return;
            default:
                ((View) target).setRotationY(value);
                return;
        }
    }

    /**
     * Uses the same id mapping as K, so a value written for an id reads back from the same
     * property.
     */
    @Override
    public final float v(Object target) {
        switch (propertyId) {
            case 0:
                return ((View) target).getAlpha();
            case 1:
                return ((View) target).getTranslationX();
            case 2:
                return ((View) target).getScaleX();
            case 3:
                return ((View) target).getScaleY();
            case 4:
                return ((View) target).getRotation();
            case 5:
                return ((View) target).getRotationX();
            default:
                return ((View) target).getRotationY();
        }
    }
}
