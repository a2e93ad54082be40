/*
 * Concrete ImageTransformBase subtype that exposes nine shared constants, NONE through FADE. Every
 * constant passes the same int, 1, to the superclass constructor, so within this class only the
 * field names distinguish them. The public constructor lets callers create further instances with
 * any int.
 */
package app.serial.dispatch;

public final class ImageTransformOption extends ImageTransformBase {

    public static final ImageTransformOption NONE = new ImageTransformOption(1);

    public static final ImageTransformOption CROP = new ImageTransformOption(1);

    public static final ImageTransformOption FIT = new ImageTransformOption(1);

    public static final ImageTransformOption FILL = new ImageTransformOption(1);

    public static final ImageTransformOption ROUND = new ImageTransformOption(1);

    public static final ImageTransformOption CIRCLE = new ImageTransformOption(1);

    public static final ImageTransformOption BLUR = new ImageTransformOption(1);

    public static final ImageTransformOption TINT = new ImageTransformOption(1);

    public static final ImageTransformOption FADE = new ImageTransformOption(1);

    public ImageTransformOption(int value) {
        super(value);
    }

}
