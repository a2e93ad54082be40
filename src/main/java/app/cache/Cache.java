package app.cache;

/** The app's data cache; use cases hold it under this type and reach the manager behind it. */
public interface Cache {
}
