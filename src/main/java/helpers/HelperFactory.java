package helpers;

/** A screen module of the app's injection (the component's screen factories hand one to each screen's injector); kind names the screen. */
public final class HelperFactory {
    public final int kind;

    public HelperFactory(int kind) {
        this.kind = kind;
    }
}
