/*
 * Initialization callback that holds either an EditText (type 0) or a SwitchCompat (type 1)
 * through a weak reference, so the callback does not keep the view alive. The type set by the
 * constructor decides what onInitialized and onFailed do.
 */
package emoji2;

import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import emoji.InitCallback;

import java.lang.ref.WeakReference;

public final class WeakRefCallback extends InitCallback {
   /**
    * The value is fixed by whichever constructor ran: 0 for an edit text, 1 for a switch.
    */
   public final int type;
   public final WeakReference reference;

   public WeakRefCallback(EditText editText) {
      super();
      this.type = 0;
      this.reference = new WeakReference(editText);
   }

   public WeakRefCallback(SwitchCompat switchCompat) {
      super();
      this.type = 1;
      this.reference = new WeakReference(switchCompat);
   }

   @Override
   public void onFailed() {
      // On failure nothing happens for an edit text. Only the switch case acts.
      switch (this.type) {
         case 0:
         default:
            break;
         case 1:
            SwitchCompat switchCompat = (SwitchCompat)this.reference.get();
            // The switch may already have been collected. A cleared reference is skipped.
            if (switchCompat != null) {
               switchCompat.c();
            }

            return;
      }

   }

   @Override
   public final void onInitialized() {
      switch (this.type) {
         case 0:
            // For an edit text, the referent is passed to EmojiEditTextHelper.applyMode with mode
            // 1.
            EmojiEditTextHelper.applyMode((EditText)this.reference.get(), 1);
            break;
         case 1:
            SwitchCompat switchCompat = (SwitchCompat)this.reference.get();
            if (switchCompat != null) {
               switchCompat.c();
            }
         default:
            break;
      }

   }
}
