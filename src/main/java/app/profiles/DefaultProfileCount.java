/*
 * Shared instance whose getCount returns the int from com.bratenor.engine.profiles.a.a().
 */
package app.profiles;

public final class DefaultProfileCount {
    public static final DefaultProfileCount INSTANCE = new DefaultProfileCount();

    public final int getCount() {
        return com.bratenor.engine.profiles.a.a();
    }
}
