package app.injection;

/** A screen module of the app's injection (the component's screen factories hand one to each screen's injector); kind names the screen. */
public final class ScreenModule {
    public final int kind;

    public ScreenModule(int kind) {
        this.kind = kind;
    }
}
