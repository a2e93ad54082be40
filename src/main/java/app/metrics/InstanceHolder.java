/*
 * Exposes one shared instance created when the class is initialized.
 */
package app.metrics;

public final class InstanceHolder {
    public static final InstanceHolder instance = new InstanceHolder();
}
