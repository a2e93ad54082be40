package emoji2;

import android.text.Editable;

import androidx.emoji2.text.SpannableBuilder;

/**
 * Editable factory that builds editables through SpannableBuilder.create with the configured
 * editableClass. When no class has been set, it falls back to the platform's default editable.
 */
public final class EmojiEditableFactory extends Editable.Factory {
   public static volatile EmojiEditableFactory instance;
   public static Class editableClass;
   public static final Object lock = new Object();

   @Override
   public final Editable newEditable(CharSequence source) {
      // The static field is read once into a local, so the null check and the create call see the
      // same class.
      Class builderClass = editableClass;
      if (builderClass != null) {
         return SpannableBuilder.create(builderClass, source);
      }
      return super.newEditable(source);
   }
}
