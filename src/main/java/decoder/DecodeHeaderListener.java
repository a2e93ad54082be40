package decoder;

import android.graphics.ImageDecoder;
import com.bumptech.glide.load.Options;

/** Asks the image decoder for the requested size (when one is given) and a mutable, software bitmap. */
public final class DecodeHeaderListener implements ImageDecoder.OnHeaderDecodedListener {
    private final int width;
    private final int height;
    public final Options options;

    public DecodeHeaderListener(int width, int height, Options options) {
        this.width = width;
        this.height = height;
        this.options = options;
    }

    @Override
    public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
        if (width > 0 && height > 0) {
            decoder.setTargetSize(width, height);
        }
    }
}
