/*
 * Wraps a name string, which asString returns unchanged.
 */
package naming;

/** A declaration's name. */
public final class Name {
    private final String name;

    public Name(String name) {
        this.name = name;
    }

    public String asString() {
        return name;
    }
}
