package encoding;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import java.io.File;

/** Writes a decoded resource to a cache file. */
public interface ResourceEncoder {
    EncodeStrategy getEncodeStrategy(Options options);

    boolean encode(Object resource, File file, Options options);
}
