/*
 * Extends FusionBase with requestFusion, which takes and returns an int fusion value.
 */
package app.fusion;

public interface FusionSupport extends FusionBase {
    int requestFusion(int fusion);
}
