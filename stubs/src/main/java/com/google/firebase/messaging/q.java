package com.google.firebase.messaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for Firebase messaging's notification-image download (package-private in the served
 * library): a() fetches the image at the address and decodes it.
 */
public final class q {
    private final URL url;

    public q(URL url) {
        this.url = url;
    }

    public Bitmap a() throws IOException {
        try (InputStream in = url.openConnection().getInputStream()) {
            Bitmap image = BitmapFactory.decodeStream(in);
            if (image == null) {
                throw new IOException("Failed to decode image: " + url);
            }
            return image;
        }
    }
}
