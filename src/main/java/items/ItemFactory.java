package items;

/** A screen module of the app's injection (the component's screen factories hand one to each screen's injector); kind names the screen. */
public final class ItemFactory {
    public final int kind;

    public ItemFactory(int kind) {
        this.kind = kind;
    }
}
