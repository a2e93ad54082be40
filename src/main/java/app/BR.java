package app;

/**
 * The data-binding ids of the app's bindings, as the data-binding compiler would write them: only
 * _all, the id a whole-object change reports (ObservableField.set notifies with it).
 */
public class BR {
    public static final int _all = 0;
}
