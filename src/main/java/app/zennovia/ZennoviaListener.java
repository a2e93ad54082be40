/*
 * Declares two callbacks: onStart with no arguments, and onResults receiving an untyped List.
 */
package app.zennovia;

import java.util.List;

public interface ZennoviaListener {
    void onStart();
    void onResults(List list);
}
