package selfupdate;

/**
 * This is used to indicate latest update status, that was validated for
 * sha256.
 */
public enum ApkDownloadedStatus
{
    /**
     * Starting value until a check gives a result.
     */
    STATUS_UNKNOWN,

    STATUS_NEED_TO_DOWNLOAD,

    /**
     * As status says, file is already downloaded. Is is valid
     * with to passed checksum.
     */
    STATUS_DOWNLOADED,

    /**
     * Exists but invalid for specified checksum.
     */
    STATUS_ERROR_SHA256,

    /**
     * Other errors.
     */
    STATUS_ERROR;
}
