/*
 * Cross-fades an ImageView from its current drawable to a newly loaded one over 300 milliseconds.
 * As a TransitionProvider it returns NoTransition.INSTANCE for every data source, so a caller
 * going through getTransition gets no animation; only a direct onResourceReady call runs the fade.
 */
package app.image.transition;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;

import target.ImageTarget;

public final class CrossFadeTransition implements ResourceTransition, TransitionProvider {
    public CrossFadeTransition() {}

    public ResourceTransition getTransition(DataSource source) {
        return NoTransition.INSTANCE;
    }

    public boolean onResourceReady(Object resourceObj, ImageTarget target) {
        Drawable resource = (Drawable) resourceObj;
        ImageView view = target.view;

        Drawable current = view.getDrawable();
        // A view without a drawable fades in from a transparent layer, so both layers are
        // non-null.
        if (current == null) {
            current = new ColorDrawable(Color.TRANSPARENT);
        }

        TransitionDrawable transitionDrawable = new TransitionDrawable(
                new Drawable[]{current, resource});

        transitionDrawable.setCrossFadeEnabled(false);
        transitionDrawable.startTransition(300);
        view.setImageDrawable(transitionDrawable);

        return true;
    }
}
