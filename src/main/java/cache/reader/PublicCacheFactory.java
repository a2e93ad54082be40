/*
 * Recognizes public encrypted cache files by their file type and turns each one into a
 * PublicCacheFile handle. loadFile picks one cipher from the inherited cipher list by index and
 * shares the inherited secret key. It gives the handle a fresh 16-byte IV buffer and an empty
 * BSSID list, then opens it, which reads and checks the header. A failure while opening does not
 * propagate: it is logged and the handle is returned with failed set, so callers need to check
 * isFailed before doing lookups.
 */
package cache.reader;

import app.wifi.cache.CacheFileHandle;
import app.wifi.cache.CipherCommCache;

import cache.CommCacheManager;
import cache.type.TPidFileType;

import fileutil.FileNameUtil;

import com.bratenor.enc.WfCipherItf;
import com.bratenor.enc.WfSecretKeySpecItf;
import com.bratenor.file.FileMgrItf;
import com.bratenor.logger.WfLog;
import com.bratenor.util.lang.lang.WfByteArray;
import com.bratenor.util.lang.xcpt.WfException;

import java.util.ArrayList;

public final class PublicCacheFactory extends CipherCommCache {
    public PublicCacheFactory(final int maxFiles, final CommCacheManager listener) {
        super(maxFiles, listener);
    }

    @Override
    public final boolean isCacheFileName(final String fileName) {
        return FileNameUtil.fileType(fileName) == TPidFileType.PFT_PUBLIC_ENCRYPTED;
    }

    @Override
    public final CacheFileHandle loadFile(final FileMgrItf fileMgr, final int index, final String name) throws WfException {
        // index picks one cipher from the inherited list. An out-of-range index is rejected before any
        // file object is built.
        final int size = this.ciphers.size();
        if (index < 0 || index >= size) {
            throw new WfException("GetCipher got a bad index");
        }
        final WfCipherItf cipher = (WfCipherItf) this.ciphers.get(index);
        final WfSecretKeySpecItf secretKey = this.secretKey;
        final PublicCacheFile publicCacheFile = new PublicCacheFile();
        publicCacheFile.fileName = name;
        publicCacheFile.cipher = cipher;
        publicCacheFile.key = secretKey;
        // 16 bytes matches the IV length that is read before the header and before every block.
        publicCacheFile.ivBuffer = WfByteArray.Create(16);
        publicCacheFile.bssids = new ArrayList();
        try {
            // open throws on any failure, and catching it here turns a bad file into a flagged
            // handle instead of an exception.
            publicCacheFile.open(fileMgr);
        }
        catch (Throwable t) {
            publicCacheFile.failed = true;
            WfLog.Err("Public Cache", new StringBuilder("Error loading ").append(FileNameUtil.displayName(publicCacheFile.fileName)).append(": ").append(t.toString()));
            WfLog.Err("Public Cache", WfLog.GetStackTraceString(t));
        }
        return publicCacheFile;
    }

    @Override
    public final boolean isValid(final CacheFileHandle cacheFileHandle, final int index) {
        return true;
    }

    @Override
    public final String getTypeName() {
        return FileNameUtil.typeName(TPidFileType.PFT_PUBLIC_ENCRYPTED);
    }
}
