package cache.bravero;

import app.config.ConfigNode;
import app.config.WfConfig;
import app.wifi.cache.CacheFileHandle;
import app.wifi.cache.SyncCommCache;

import cache.CommCacheManager;
import cache.PartitionUpdate;
import cache.type.TCacheLoadMode;
import cache.type.TPidFileType;

import com.bratenor.core.type.TInitMode;
import com.bratenor.file.FileMgrItf;
import com.bratenor.file.WeFiFileUtils;
import com.bratenor.logger.WfLog;
import com.bratenor.util.lang.xcpt.WfException;

import fileutil.FileNameUtil;

/**
 * The find-wifi (BraveRo) file manager: it finds the downloaded find-wifi files in the pids
 * folder and merges them into the central search store ({@link #central}), which the cache
 * manager's search, save and pid-state calls use under this object's lock.
 */
public final class BraveRoCacheManager extends SyncCommCache {
    public static final String CONFIG_PATH = "/wefi/runtime/bravero";
    public static final String CONFIG_KEY = "file_age_Limit";
    public static final String CENTRAL_NAME = "bravero_central.db";

    /** Age limit of a pid's file in minutes; set from the server response and kept in the config. */
    public static int fileAgeLimit = 7 * 24 * 60;

    public BraveRoCacheDb central;
    public final ConfigNode configService;
    /** True when the last server response only refreshed the times of the kept pids. */
    public boolean onlyTimeUpdate;
    /** The partition commands of the last server response, applied when the files are merged. */
    public PartitionUpdate partitionUpdate;

    public BraveRoCacheManager(CommCacheManager listener, ConfigNode configService) {
        super(1, listener);
        this.configService = configService;
    }

    /**
     * Makes the manager with its central store in the pids folder; the store is created anew on
     * the first run after install. The file age limit is read back from the config.
     */
    public static BraveRoCacheManager create(CommCacheManager listener, TInitMode initMode, ConfigNode configService)
            throws WfException {
        BraveRoCacheManager mgr = new BraveRoCacheManager(listener, configService);
        mgr.initFiles();
        if (configService instanceof WfConfig) {
            fileAgeLimit = ((WfConfig) configService).getInt32(fileAgeLimit, CONFIG_PATH, CONFIG_KEY);
        }
        String dir = listener == null || listener.pidsDir == null ? "" : WeFiFileUtils.NormalizeDir(listener.pidsDir);
        mgr.central = new BraveRoCacheDb(dir + CENTRAL_NAME, initMode == TInitMode.INM_FIRST_RUN_AFTER_INSTALL);
        return mgr;
    }

    @Override
    public final boolean isCacheFileName(String fileName) {
        return FileNameUtil.fileType(fileName) == TPidFileType.PFT_FIND_WIFI;
    }

    @Override
    public final CacheFileHandle loadFile(FileMgrItf fileMgr, int index, String fileName) throws WfException {
        WifiCacheFile file = new WifiCacheFile(fileName, false);
        file.fileId = index;
        file.loadFileInfo(fileMgr);
        return file;
    }

    @Override
    public final boolean isValid(CacheFileHandle fileObj, int index) {
        return true;
    }

    @Override
    public final String getTypeName() {
        return FileNameUtil.typeName(TPidFileType.PFT_FIND_WIFI);
    }

    /**
     * Loads the candidates, then merges the good files into the central store under this
     * object's lock; the store is ready for searches once a merge succeeded.
     */
    @Override
    public final TCacheLoadMode getLoadMode() {
        TCacheLoadMode mode = super.getLoadMode();
        synchronized (this) {
            BraveRoCacheDb db = central;
            if (db == null || fileMgr == null) {
                return mode;
            }
            try {
                db.openDbForUpdate(fileMgr);
                try {
                    db.integrateFiles(goodFiles, !db.ready, partitionUpdate);
                } finally {
                    db.Close();
                }
                db.ready = true;
                partitionUpdate = null;
            } catch (Throwable t) {
                WfLog.Err("BraveRo", "Failed to integrate find-wifi files: " + t.toString());
            }
        }
        return mode;
    }
}
