package app.wifi.cache;

import com.bratenor.net.TWfHttpResult;

/**
 * Information about one file - filled in when download result is received
 */
public final class DownloadRecord implements DownloadRecordItf{
    public String fileName;
    public String url;
    public boolean complete;
    /**
     * The only record creation shown stores WF_HTTP_OK here.
     */
    public TWfHttpResult result;
} // DownloadRecord
