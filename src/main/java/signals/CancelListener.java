/*
 * A callback, run on cancellation through its single method onCancel.
 */
package signals;

public interface CancelListener {
    void onCancel();
}
