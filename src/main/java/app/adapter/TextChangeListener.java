package app.adapter;

/** Told each time the text of a watched field changes. */
public interface TextChangeListener {
    void onTextChanged(CharSequence s, int start, int before, int count);
}
