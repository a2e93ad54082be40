/*
 * Declares a cache file handle with close, id, timestamp, path, name, failure and validity
 * accessors.
 */
package app.wifi.cache;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface CacheFileHandle extends WfUnknownItf {
    void Close();
    int GetFileId();
    long getTimestamp();
    String getPath();
    String getName();
    boolean isFailed();
    void setValid(boolean value);
}
