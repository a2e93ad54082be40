/*
 * Priority option type with four shared instances, LOW through IMMEDIATE, each built by passing 1
 * to LoadPriorityBase.
 */
package app.serial.dispatch;

public final class LoadPriorityOption extends LoadPriorityBase {


    public static final LoadPriorityOption LOW = new LoadPriorityOption(1);

    public static final LoadPriorityOption NORMAL = new LoadPriorityOption(1);

    public static final LoadPriorityOption HIGH_PRIORITY = new LoadPriorityOption(1);

    public static final LoadPriorityOption IMMEDIATE = new LoadPriorityOption(1);

    public LoadPriorityOption(int value) {
        super(value);
    }

}
