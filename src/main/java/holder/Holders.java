package holder;

import binding.Bindable;

public final class Holders {
    private Holders() {
    }

    /** A runnable that binds bindable when it runs. */
    public static Runnable wrap(Bindable bindable) {
        return bindable::bind;
    }
}
