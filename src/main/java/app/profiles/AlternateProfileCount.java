/*
 * Shared instance whose getCount returns the int from com.bratenor.engine.profiles.a.k().
 */
package app.profiles;

public final class AlternateProfileCount {
    public static final AlternateProfileCount INSTANCE = new AlternateProfileCount();

    public final int getCount() {
        return com.bratenor.engine.profiles.a.k();
    }
}
