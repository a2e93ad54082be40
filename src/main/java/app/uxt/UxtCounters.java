/*
 * Base class that gives subclasses three public long counters, each starting at zero.
 */
package app.uxt;

public abstract class UxtCounters {
    public long firstCount;
    public long secondCount;
    public long thirdCount;
}
