package androidx.lifecycle;

import viewmodel.ViewModelExtras;

/**
 * The saved-state handle of a view model being created, under an obfuscated library name (the
 * lifecycle version in the build has no creation extras): a handle that starts from the screen's
 * default arguments.
 */
public final class Q_2 {
    private Q_2() {
    }

    public static SavedStateHandle c(ViewModelExtras extras) {
        return SavedStateHandle.createHandle(null, extras.getDefaultArgs());
    }
}
