/*
 * Abstract subclass of e_2 that passes its int value to the superclass.
 */
package app.serial.dispatch;

public abstract class ImageOptionBase extends com.bumptech.glide.e_2 {

    public ImageOptionBase(int value) {
        super(value);
    }

}
