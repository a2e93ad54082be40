/*
 * Front for EmojiTextViewHelper that checks whether EmojiCompat has an instance. Without one,
 * filters and transformation methods pass through unchanged, and updateTransformation does
 * nothing. With one, each call is passed on to the helper.
 */
package emoji2;

import util.FileNameUtil;

import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.widget.TextView;

import emoji.EmojiCompat;

public final class EmojiTextViewWrapper extends FileNameUtil {
   public final EmojiTextViewHelper helper;

   public EmojiTextViewWrapper(TextView textView) {
      this.helper = new EmojiTextViewHelper(textView);
   }

   @Override
   public final InputFilter[] applyFilters(InputFilter[] filters) {
      if (EmojiCompat.instance == null) {
         return filters;
      }

      return this.helper.applyFilters(filters);
   }

   @Override
   public final boolean isEnabled() {
      // Reads the helper's flag directly, so it reports the last requested state whether or not
      // EmojiCompat exists.
      return this.helper.enabled;
   }

   @Override
   public final void updateTransformation(boolean allCaps) {
      if (EmojiCompat.instance == null) {
         return;
      }

      this.helper.updateTransformation(allCaps);
   }

   @Override
   public final void setEnabled(boolean enabled) {
      EmojiTextViewHelper helper = this.helper;
      if (EmojiCompat.instance == null) {
         // Without EmojiCompat only the flag is recorded. The view's filters and transformation
         // method are not touched.
         helper.enabled = enabled;
      } else {
         // With EmojiCompat present, the helper also reapplies the transformation method and
         // filters on the view.
         helper.setEnabled(enabled);
      }
   }

   @Override
   public final TransformationMethod wrapTransformationMethod(TransformationMethod method) {
      if (EmojiCompat.instance == null) {
         return method;
      }

      return this.helper.wrapTransformationMethod(method);
   }
}
