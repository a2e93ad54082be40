/*
 * Holds two raw lists, installed apps and other apps, with no declared element type; both start as
 * null.
 */
package app.uxt;

import java.util.ArrayList;

public final class InstalledApps {
    public ArrayList installedApps;
    public ArrayList otherApps;
}
