/*
 * Abstract subclass of e_2 that passes its int value to the superclass.
 */
package app.serial.dispatch;

public abstract class LoadPriorityBase extends com.bumptech.glide.e_2 {

    public LoadPriorityBase(int value) {
        super(value);
    }

}
