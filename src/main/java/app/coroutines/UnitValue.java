/*
 * Single shared instance standing for "no meaningful value", whose text form is kotlin.Unit.
 */
package app.coroutines;

public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    @Override
    public final String toString() {
        return "kotlin.Unit";
    }
}
