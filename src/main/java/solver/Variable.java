package solver;

/** A layout solver's variable with its strength values. */
public final class Variable {
    public final float[] values = new float[9];
    public final String name;

    public Variable(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
