package support;

/** The app's settings as the crash reporter reads them at start. */
public class AppSettings {
}
