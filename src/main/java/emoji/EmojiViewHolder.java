/*
 * Forwards its completion callback to the superclass constructor, and shares one static pool
 * object, built with argument 2, across all instances.
 */
package emoji;

import androidx.recyclerview.widget.S_2;

public final class EmojiViewHolder extends S_2 {
    public static final com.bumptech.glide.load.data.l_2 ARRAY_POOL = new com.bumptech.glide.load.data.l_2(2);

    public EmojiViewHolder(CompletionCallback completionCallback) {
        super(completionCallback);
    }
}
