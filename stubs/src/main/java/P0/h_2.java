package P0;

import android.content.ClipData;
import android.view.ContentInfo;

/** Stand-in for an obfuscated library class that the app's merged callback classes name (no served library has it under this name): only the members they call. The content info of one platform level: its source, clip, flags and the platform object. */
public interface h_2 {
    int c();

    ClipData l();

    int getFlags();

    ContentInfo k();
}
