package app.network2;

import app.functions.Function1;
import app.ui.base.BaseItem;

/** One page of the sign-up welcome pager: its title and text, and what its buttons do. */
public final class SuggestionRequest extends BaseItem {
    public Function1 onFailure;
    public Function1 onSuccess;
    public final String text;
    public final String title;
    public final boolean hidden;

    public SuggestionRequest(String title, String text, boolean hidden) {
        // Passes 0 to the base item; both callbacks stay null until assigned.
        super(0);
        this.title = title;
        this.text = text;
        this.hidden = hidden;
    }
}
