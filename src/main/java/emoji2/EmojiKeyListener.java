/*
 * Key listener that passes every call to a wrapped KeyListener. The exception is onKeyDown for
 * backspace and forward delete, where SettingsStore.deleteSpanAtCursor gets the first chance to
 * handle the key. If it does, the meta state is adjusted and the delegate is skipped; if not, the
 * delegate receives the key.
 */
package emoji2;

import app.core.SettingsStore;

import logging.AppLog;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

public final class EmojiKeyListener implements KeyListener {
   public final KeyListener delegate;
   public final AppLog keyHelper;

   public EmojiKeyListener(KeyListener delegate) {
      AppLog keyHelper = new AppLog(5);
      this.delegate = delegate;
      this.keyHelper = keyHelper;
   }

   @Override
   public final void clearMetaKeyState(View view, Editable content, int states) {
      this.delegate.clearMetaKeyState(view, content, states);
   }

   @Override
   public final int getInputType() {
      return this.delegate.getInputType();
   }

   @Override
   public final boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event) {
      boolean handled;
      // Backspace calls the span deletion with false and forward delete with true. Every other key
      // code counts as unhandled here.
      if (keyCode != KeyEvent.KEYCODE_DEL) {
         if (keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
            handled = SettingsStore.deleteSpanAtCursor(content, event, true);
         } else {
            handled = false;
         }
      } else {
         handled = SettingsStore.deleteSpanAtCursor(content, event, false);
      }

      if (handled) {
         // The delegate is skipped when the key was handled. Meta states that last for a single
         // keypress are therefore cleared here, as the delegate would have done.
         MetaKeyKeyListener.adjustMetaAfterKeypress(content);
      }

      // The delegate sees the key only when the span deletion did not handle it.
      return handled ? true : this.delegate.onKeyDown(view, content, keyCode, event);
   }

   @Override
   public final boolean onKeyOther(View view, Editable content, KeyEvent event) {
      return this.delegate.onKeyOther(view, content, event);
   }

   @Override
   public final boolean onKeyUp(View view, Editable content, int keyCode, KeyEvent event) {
      return this.delegate.onKeyUp(view, content, keyCode, event);
   }
}
