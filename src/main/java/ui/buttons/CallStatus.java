package ui.buttons;

/** A call's status: OK, or a failure with its description. */
public final class CallStatus {
    public final boolean ok;
    public final String description;

    public CallStatus(boolean ok, String description) {
        this.ok = ok;
        this.description = description;
    }

    public boolean isOk() {
        return ok;
    }

    @Override
    public String toString() {
        return ok ? "OK" : "Status{" + description + "}";
    }
}
