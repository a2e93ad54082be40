package bitmap;

import android.graphics.Bitmap;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/** Told when an image's bounds have been read and when its bitmap has been decoded. */
public interface DecodeListener {
    void onBoundsObtained();

    void onDecodeComplete(Bitmap bitmap, BitmapPool pool);
}
