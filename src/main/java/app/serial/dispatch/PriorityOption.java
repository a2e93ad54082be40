/*
 * Subclass of e_2 with one shared instance, HIGH, built with value 1.
 */
package app.serial.dispatch;

public final class PriorityOption extends com.bumptech.glide.e_2 {

    public static final PriorityOption HIGH = new PriorityOption(1);

    public PriorityOption(int value) {
        super(value);
    }

}
