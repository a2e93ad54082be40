/*
 * A callback that receives a new visibility, passed as an int.
 */
package visibility;

public interface VisibilityCallback {
    void onVisibilityChanged(int visibility);
}
