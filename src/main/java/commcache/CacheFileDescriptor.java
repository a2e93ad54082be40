package commcache;

import com.bratenor.behave.BehaviorCacheFileDataItf;

/**
 * One loaded community cache file as the behaviour reports see it: its path, file id and the
 * server timestamp of its content.
 */
public final class CacheFileDescriptor implements BehaviorCacheFileDataItf {
    private final String name;
    private final int fileId;
    private final long serverTimestamp;

    public CacheFileDescriptor(String name, int fileId, long serverTimestamp) {
        this.name = name;
        this.fileId = fileId;
        this.serverTimestamp = serverTimestamp;
    }

    @Override
    public String GetName() {
        return name;
    }

    @Override
    public int GetFileId() {
        return fileId;
    }

    @Override
    public long GetServerTimestamp() {
        return serverTimestamp;
    }
}
