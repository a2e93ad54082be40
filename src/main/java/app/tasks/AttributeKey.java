package app.tasks;

/** A key of KeyedAttributes, compared by identity. */
public final class AttributeKey {
    public final String name;

    public AttributeKey(String name) {
        this.name = name;
    }
}
