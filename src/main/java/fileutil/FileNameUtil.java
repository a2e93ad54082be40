package fileutil;

/**
 * Names of the SDK's cache files as the cache code logs and keys them: the last segment of a
 * path, whichever separator it uses.
 */
public final class FileNameUtil {
    private FileNameUtil() {}

    /** The file name of the path (the part after its last '/' or '\\'); null stays null. */
    public static String getFileName(String path) {
        if (path == null) return null;
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.substring(slash + 1);
    }

    /** The name a cache file is shown and logged by: its file name. */
    public static String displayName(String path) {
        return getFileName(path);
    }

    /** The file name without its extension (the text before its last '.'); null stays null. */
    public static String baseName(String fileName) {
        if (fileName == null) return null;
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? fileName : fileName.substring(0, dot);
    }
}
