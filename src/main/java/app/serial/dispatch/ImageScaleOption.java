/*
 * Option type with two shared instances, DEFAULT and ALTERNATE; each passes 1 to ImageOptionBase.
 */
package app.serial.dispatch;

public final class ImageScaleOption extends ImageOptionBase {

    public static final ImageScaleOption DEFAULT = new ImageScaleOption(1);

    public static final ImageScaleOption ALTERNATE = new ImageScaleOption(1);

    public ImageScaleOption(int value) {
        super(value);
    }

}
