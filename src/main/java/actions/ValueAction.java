package actions;

/** An action run with a value. */
public interface ValueAction {
    void invoke(Object value);
}
