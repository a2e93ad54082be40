/*
 * Lifecycle observer that, when its d callback runs, posts one task to the main looper with a 500
 * ms delay and then passes itself to lifecycle.c. Only the lifecycle is stored.
 */
package emoji;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.emoji2.text.EmojiCompatInitializer;

public final class DelayedInitObserver implements androidx.lifecycle.f_2 {
    public final androidx.lifecycle.p_2 lifecycle;

    public DelayedInitObserver(EmojiCompatInitializer emojiCompatInitializer, androidx.lifecycle.p_2 lifecycle) {
        this.lifecycle = lifecycle;
    }

    // Posts the delayed task on the main looper, then stops observing
    @Override
    public final void d(androidx.lifecycle.u_2 owner) {
        // API 28 and later get the main-looper handler from AsyncHandlerFactory.createAsync; older
        // versions use a plain Handler, with the same task and delay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            AsyncHandlerFactory.createAsync(Looper.getMainLooper()).postDelayed(new com.squareup.picasso.d_2(1), 500L);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new com.squareup.picasso.d_2(1), 500L);
        }
        this.lifecycle.c(this);
    }
}
