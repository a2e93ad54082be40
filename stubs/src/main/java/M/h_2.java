package M;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/** Stand-in for an obfuscated library class that the app's merged callback classes name (no served library has it under this name): only the members they call. The platform (API 31) content info calls, kept in one class. */
public final class h_2 {
    private h_2() {
    }

    public static ContentInfo.Builder h(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    public static void q(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    public static void r(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }

    public static void p(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }
}
