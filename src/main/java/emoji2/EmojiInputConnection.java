/*
 * Wraps an EditText's InputConnection. At construction, if EmojiCompat exists and its load state
 * is 1, it writes the metadata version and a replaceAll flag of false into the editor's extras.
 * Both delete methods first offer the request to a static helper along with this wrapper and the
 * current editable. The wrapped connection deletes only when that helper returns false.
 */
package emoji2;

import flatbuffer.BufferTable;

import metadata.MetadataList;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import holder.QuadHolder;

import emoji.EmojiCompat;
import emoji.StateHolder;

import java.nio.ByteBuffer;

public final class EmojiInputConnection extends InputConnectionWrapper {
   public final EditText editText;
   public final com.google.crypto.tink.internal.i processor;

   public EmojiInputConnection(EditText editText, InputConnection connection, EditorInfo info) {
      // mutable is false, so the wrapped target cannot be swapped later through setTarget.
      super(connection, false);
      com.google.crypto.tink.internal.i processor = new com.google.crypto.tink.internal.i(4);
      this.editText = editText;
      this.processor = processor;
      // The static instance is tested before get() is called, so nothing happens when EmojiCompat
      // was never set up.
      if (EmojiCompat.instance != null) {
         EmojiCompat emojiCompat = EmojiCompat.get();
         // Only load state 1 writes extras. In any other state the editor info is left as it is.
         if (emojiCompat.getLoadState() == 1) {
            // Returning early here leaves the wrapper fully usable, because both fields were
            // assigned above.
            if (info == null) {
               return;
            }

            // A missing extras bundle is created so that the two puts below always have a target.
            if (info.extras == null) {
               info.extras = new Bundle();
            }

            StateHolder stateHolder = emojiCompat.stateHolder;
            BaseBundle extras = info.extras;
            // read the metadata version field from the loaded emoji metadata
            BufferTable metadata = (MetadataList)((QuadHolder)stateHolder.message).a;
            int offset = metadata.offset(4);
            int version;
            // A zero offset means the table does not contain the field, so 0 is written as the
            // version.
            if (offset != 0) {
               // The int is read at an absolute buffer index: the field offset plus the table's
               // start position.
               version = ((ByteBuffer)metadata.buffer).getInt(offset + metadata.position);
            } else {
               version = 0;
            }

            extras.putInt("android.support.text.emoji.emojiCompat_metadataVersion", version);
            info.extras.putBoolean("android.support.text.emoji.emojiCompat_replaceAll", false);
         }
      }

   }

   @Override
   public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
      Editable editable = this.editText.getEditableText();
      // Because of the short-circuit ||, the wrapped connection is asked to delete only when the
      // helper call returns false.
      return com.google.crypto.tink.internal.i.h(this, editable, beforeLength, afterLength, false)
              || super.deleteSurroundingText(beforeLength, afterLength);
   }

   @Override
   public final boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
      Editable editable = this.editText.getEditableText();
      // Same path as deleteSurroundingText, except that true is passed as the last argument.
      return com.google.crypto.tink.internal.i.h(this, editable, beforeLength, afterLength, true)
              || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
   }
}
