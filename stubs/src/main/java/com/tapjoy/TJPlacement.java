package com.tapjoy;

/**
 * Stand-in for a Tapjoy placement: a request always succeeds with no content available (no fill),
 * so nothing is ever ready to show.
 */
public final class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public void requestContent() {
        if (listener != null) {
            listener.onRequestSuccess(this);
        }
    }

    public boolean isContentAvailable() {
        return false;
    }

    public boolean isContentReady() {
        return false;
    }

    /** Nothing is available, so nothing is shown. */
    public void showContent() {
    }

    @Override
    public String toString() {
        return "TJPlacement(" + name + ")";
    }
}
