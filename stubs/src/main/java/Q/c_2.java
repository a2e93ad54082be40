package Q;

import android.net.Uri;
import android.os.Bundle;

/** Stand-in for an obfuscated library class that the app's merged callback classes name (no served library has it under this name): only the members they call. A builder of content info (the content-receiving API). */
public interface c_2 {
    f_2 build();

    void setExtras(Bundle extras);

    void setFlags(int flags);

    /** Sets the link URI. */
    void a(Uri uri);
}
