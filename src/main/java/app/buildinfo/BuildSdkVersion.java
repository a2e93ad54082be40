/*
 * Reads Android's Build.VERSION.SDK_INT once, at class load, through reflection, so the class
 * still loads where the Android classes are absent.
 */
package app.buildinfo;

public abstract class BuildSdkVersion
{
    // SDK level of the running Android platform, or null when not running on Android
    public static final Integer sdkInt;

    static
    {
        Integer found;
        try
        {
            final Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            if (value instanceof Integer)
            {
                found = (Integer)value;
            }
            else
            {
                found = null;
            }
        }
        catch (final Throwable t)
        {
            found = null;
        }
        Integer resolved;
        // A zero or negative level counts as unknown, just like a failed lookup, so callers only
        // ever see null or a positive level.
        if (found != null && found.intValue() > 0)
        {
            resolved = found;
        }
        else
        {
            resolved = null;
        }
        sdkInt = resolved;
    }
}
