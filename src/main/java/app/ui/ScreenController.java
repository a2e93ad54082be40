package app.ui;

/**
 * The navigator that a list screen hands its binding (the screens' TaggedAdapter, id 19): the
 * close button calls flush, which goes back.
 */
public interface ScreenController {
    void flush();
}
