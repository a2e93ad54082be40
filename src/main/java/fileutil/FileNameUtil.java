package fileutil;

import cache.type.TPidFileType;

/**
 * Names of the SDK's cache files as the cache code logs and keys them: the last segment of a
 * path, whichever separator it uses. A cache (pid) file is named "<kind>_<id>.<ext>", the kind
 * telling its type ("FW_TWC.bin", "OPN_built_in.bin", "AppCat_built_in.bin"); a download is
 * written beside its target as "<name>.tmp" until it is installed.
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

    /** The suffix of a download that is not yet installed under its pid name. */
    private static final String DOWNLOAD_SUFFIX = ".tmp";

    /** The kind prefix of each pid file type's names (before the first '_'), by type ordinal. */
    private static final String[] KIND_PREFIXES = {
            null, "Prov", "Pub", "Qual", "OPN", "FW", "AppCat", "OPA"
    };

    /** The pid name of a cache file path: its file name. */
    public static String getPidName(String path) {
        return getFileName(path);
    }

    /** The path a downloaded file is installed at: the download path without its ".tmp" suffix. */
    public static String getTargetPath(String downloadPath) {
        if (downloadPath != null && downloadPath.endsWith(DOWNLOAD_SUFFIX))
            return downloadPath.substring(0, downloadPath.length() - DOWNLOAD_SUFFIX.length());
        return downloadPath;
    }

    /**
     * The type of a cache file by the kind prefix of its file name (case ignored); a download not
     * yet installed, a name without a kind or an unknown kind gives PFT_UNKNOWN.
     */
    public static TPidFileType fileType(String path) {
        String name = getFileName(path);
        if (name == null || name.endsWith(DOWNLOAD_SUFFIX))
            return TPidFileType.PFT_UNKNOWN;
        int sep = name.indexOf('_');
        if (sep <= 0)
            return TPidFileType.PFT_UNKNOWN;
        String kind = name.substring(0, sep);
        TPidFileType[] types = TPidFileType.values();
        for (int i = 0; i < types.length; i++) {
            if (KIND_PREFIXES[i] != null && KIND_PREFIXES[i].equalsIgnoreCase(kind))
                return types[i];
        }
        return TPidFileType.PFT_UNKNOWN;
    }

    /** The name a cache file type is logged by: its kind prefix ("Unknown" for PFT_UNKNOWN). */
    public static String typeName(TPidFileType type) {
        String kind = type == null ? null : KIND_PREFIXES[type.ordinal()];
        return kind == null ? "Unknown" : kind;
    }
}
