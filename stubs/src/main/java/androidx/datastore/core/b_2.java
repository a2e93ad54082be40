package androidx.datastore.core;

/** Stand-in for an obfuscated library class that the app's merged callback classes name (no served library has it under this name): only the members they call. A corruption handler: e() gives the data that replaces a corrupt file. */
public interface b_2 {
    Object e(CorruptionException exception);
}
