/*
 * Contract for deciding whether the text range start..end matches given emoji metadata, and for
 * exposing a state object.
 */
package emoji;

public interface EmojiMatcher {
    Object getState();

    boolean matches(CharSequence charSequence, int start, int end, EmojiMetadata emojiMetadata);
}
