/*
 * Keeps a TextView's input filters and transformation method in line with the enabled flag. When
 * enabled, it appends its own EmojiInputFilter once and wraps the transformation method in an
 * EmojiTransformationMethod, leaving password methods untouched. When disabled, it strips every
 * EmojiInputFilter and unwraps the method again. setEnabled pushes both results onto the view.
 */
package emoji2;

import util.FileNameUtil;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

public final class EmojiTextViewHelper extends FileNameUtil {
   public boolean enabled;
   public final EmojiInputFilter inputFilter;
   public final TextView textView;

   public EmojiTextViewHelper(TextView textView) {
      this.textView = textView;
      this.enabled = true;
      this.inputFilter = new EmojiInputFilter(textView);
   }

   @Override
   public final InputFilter[] applyFilters(InputFilter[] filters) {
      if (!this.enabled) {
         // Disabled path: the positions of every EmojiInputFilter are recorded, not only the one
         // this helper created.
         SparseArray emojiFilters = new SparseArray(1);

         int index;
         for(index = 0; index < filters.length; ++index) {
            InputFilter filter = filters[index];
            if (filter instanceof EmojiInputFilter) {
               emojiFilters.put(index, filter);
            }
         }

         // With no emoji filters present, the same array comes back and nothing is copied.
         if (emojiFilters.size() == 0) {
            return filters;
         } else {
            int length = filters.length;
            // Example: for filters [A, E, B], where E sits at index 1, the result has length 2 and
            // is [A, B], with order kept.
            InputFilter[] result = new InputFilter[filters.length - emojiFilters.size()];
            int source = 0;

            for(int target = 0; source < length; ++source) {
               // A negative indexOfKey means this position was not recorded, so the filter is
               // kept.
               if (emojiFilters.indexOfKey(source) < 0) {
                  result[target] = filters[source];
                  ++target;
               }
            }

            return result;
         }
      } else {
         int length = filters.length;

         for(int index = 0; index < length; ++index) {
            // The test compares identity, so only this helper's own filter counts. Another
            // EmojiInputFilter instance does not stop the append.
            if (filters[index] == this.inputFilter) {
               return filters;
            }
         }

         // The filter goes at the end: [A, B] becomes [A, B, inputFilter].
         InputFilter[] result = new InputFilter[filters.length + 1];
         System.arraycopy(filters, 0, result, 0, length);
         result[length] = this.inputFilter;
         return result;
      }
   }

   @Override
   public final boolean isEnabled() {
      return this.enabled;
   }

   @Override
   public final void updateTransformation(boolean allCaps) {
      // When allCaps is false, the view's current transformation is left alone.
      if (allCaps) {
         TextView textView = this.textView;
         textView.setTransformationMethod(this.wrapTransformationMethod(textView.getTransformationMethod()));
      }
   }

   @Override
   public final void setEnabled(boolean enabled) {
      this.enabled = enabled;
      TextView textView = this.textView;
      textView.setTransformationMethod(this.wrapTransformationMethod(textView.getTransformationMethod()));
      textView.setFilters(this.applyFilters(textView.getFilters()));
   }

   @Override
   public final TransformationMethod wrapTransformationMethod(TransformationMethod method) {
      if (this.enabled) {
         if (method instanceof EmojiTransformationMethod) {
            return method;
         } else {
            // A password transformation is never wrapped.
            return method instanceof PasswordTransformationMethod ? method : new EmojiTransformationMethod(method);
         }
      } else {
         // Disabled: one wrapper layer is removed by returning its inner method. Any other method
         // is returned unchanged.
         return method instanceof EmojiTransformationMethod ? ((EmojiTransformationMethod)method).transformationMethod : method;
      }
   }
}
