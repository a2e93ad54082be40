/*
 * Plain holder for a file name, its timestamp and a stale flag, with no behavior.
 */
package app.wifi.cache;

public final class CacheMeta {

    //*----------------------------------------------------------------------------------------------
    public String fileName;
    public long timestamp;
    public boolean stale;
}
