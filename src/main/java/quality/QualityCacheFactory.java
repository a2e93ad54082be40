package quality;

import app.wifi.cache.CacheFileHandle;
import app.wifi.cache.CipherCommCache;

import cache.CommCacheManager;
import cache.type.TPidFileType;

import com.bratenor.enc.WfCipherItf;
import com.bratenor.file.FileMgrItf;
import com.bratenor.logger.WfLog;
import com.bratenor.time.TimeFactoryItf;
import com.bratenor.util.lang.lang.WfByteArray;
import com.bratenor.util.lang.xcpt.WfException;

import fileutil.FileNameUtil;

import java.util.ArrayList;

/**
 * The quality cache manager: loads the encrypted quality files ({@link QualityCacheFile}), each
 * with its own cipher from the inherited list. The cache manager reads a record's weak and strong
 * quality at {@link #keyOffset} and after the {@link #extraKeys}.
 */
public final class QualityCacheFactory extends CipherCommCache {
    /** Extra key columns of a quality record; null when the records hold none. */
    public ArrayList extraKeys;
    /** Offset of the configured weak quality value in a record; -1 for none. */
    public int keyOffset = -1;
    public TimeFactoryItf timeFactory;

    public QualityCacheFactory(int maxFiles, CommCacheManager listener) {
        super(maxFiles, listener);
    }

    @Override
    public final boolean isCacheFileName(String name) {
        return FileNameUtil.fileType(name) == TPidFileType.PFT_QUALITY_ENCRYPTED;
    }

    @Override
    public final CacheFileHandle loadFile(FileMgrItf fileMgr, int n, String name) throws WfException {
        int size = ciphers.size();
        if (n < 0 || n >= size) {
            throw new WfException("GetCipher got a bad index");
        }
        QualityCacheFile file = new QualityCacheFile();
        file.fileName = name;
        file.cipher = (WfCipherItf) ciphers.get(n);
        file.secretKey = secretKey;
        file.headerIv = WfByteArray.Create(16);
        try {
            file.open(fileMgr);
        } catch (Throwable t) {
            file.failed = true;
            WfLog.Err("QualCache", new StringBuilder("Error loading ").append(FileNameUtil.displayName(name))
                    .append(": ").append(t.toString()));
        }
        return file;
    }

    @Override
    public final boolean isValid(CacheFileHandle fileObj, int index) {
        return true;
    }

    @Override
    public final String getTypeName() {
        return FileNameUtil.typeName(TPidFileType.PFT_QUALITY_ENCRYPTED);
    }
}
