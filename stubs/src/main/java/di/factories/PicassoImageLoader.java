package di.factories;

import com.squareup.picasso.Picasso;

/** Stand-in for Firebase In-App Messaging's image loader (not served): loads the messages' images through Picasso. */
public class PicassoImageLoader {
    public final Picasso picasso;

    public PicassoImageLoader(Picasso picasso) {
        this.picasso = picasso;
    }
}
