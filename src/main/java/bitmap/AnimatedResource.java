package bitmap;

import android.graphics.drawable.AnimatedImageDrawable;
import com.bumptech.glide.load.engine.Resource;

/** A decoded animated image as an image resource; kind names its source. */
public final class AnimatedResource implements Resource<AnimatedImageDrawable> {
    private final AnimatedImageDrawable drawable;
    public final int kind;

    public AnimatedResource(AnimatedImageDrawable drawable, int kind) {
        this.drawable = drawable;
        this.kind = kind;
    }

    @Override
    public Class<AnimatedImageDrawable> getResourceClass() {
        return AnimatedImageDrawable.class;
    }

    @Override
    public AnimatedImageDrawable get() {
        return drawable;
    }

    /** Width times height times four bytes a pixel. */
    @Override
    public int getSize() {
        return drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4 * 2;
    }

    @Override
    public void recycle() {
        drawable.stop();
        drawable.clearAnimationCallbacks();
    }
}
