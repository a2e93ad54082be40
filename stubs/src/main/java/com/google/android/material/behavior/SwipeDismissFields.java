package com.google.android.material.behavior;

/**
 * Reads the swipe direction and dismiss listener of the real SwipeDismissBehavior, which keeps them
 * package-private (the app's accessibility dismiss command reads them). Added beside the library.
 */
public final class SwipeDismissFields {
    private SwipeDismissFields() {
    }

    public static int swipeDirection(SwipeDismissBehavior<?> behavior) {
        return behavior.swipeDirection;
    }

    public static SwipeDismissBehavior.OnDismissListener listener(SwipeDismissBehavior<?> behavior) {
        return behavior.listener;
    }
}
