/*
 * Reads one encrypted public cache file and answers lookups by BSSID from it. open creates the
 * file if needed and calls readHeader, which decrypts the header, reads the timestamp and layout
 * sizes, range-checks them and loads one BSSID key per block; lookups depend on those fields.
 * lookup binary-searches the block keys to pick a block, and findEntry reads that block's IV and
 * ciphertext, decrypts it and binary-searches its fixed-size records. The buffers and the file
 * position are reused on every lookup, so lookups must not overlap.
 */
package cache.reader;

import app.wifi.cache.CacheFileHandle;

import fileutil.FileNameUtil;

import publiccache.PublicCacheEntry;

import com.bratenor.enc.TCipherMode;
import com.bratenor.enc.WfCipherItf;
import com.bratenor.enc.WfSecretKeySpecItf;
import com.bratenor.file.FileMgrItf;
import com.bratenor.file.TOpenMode;
import com.bratenor.file.WfRandomAccessFile;
import com.bratenor.logger.WfLog;
import com.bratenor.types.Bssid;
import com.bratenor.types.hes.TCaptiveLoginType;
import com.bratenor.types.hes.TCaptivePayType;
import com.bratenor.types.hes.TCategory;
import com.bratenor.util.lang.lang.WfByteArray;
import com.bratenor.util.lang.xcpt.WfException;

import java.io.IOException;
import java.util.ArrayList;

public final class PublicCacheFile implements CacheFileHandle {
    public String fileName;
    public WfRandomAccessFile file;
    public WfCipherItf cipher;
    public WfSecretKeySpecItf key;
    public WfByteArray ivBuffer;
    public WfByteArray decryptBuffer;
    public WfByteArray blockBuffer;
    /**
     * Byte offset where block data begins: the 4-byte length, the 16-byte header IV and the
     * encrypted header, as set by readHeader.
     */
    public int headerLength;
    /**
     * Count of decrypted header bytes; ensureAvailable checks headerPos against it, so header
     * parsing cannot read past the plaintext.
     */
    public int decryptedLength;
    public long timestamp;
    /**
     * Bytes per record in a decrypted block: the first 6 are the BSSID, byte 6 is the category and
     * byte 7 holds the flags.
     */
    public int recordSize;
    /**
     * Encrypted bytes per stored block, not counting its 16-byte IV, so each block takes blockSize
     * + 16 bytes on disk.
     */
    public int blockSize;
    /**
     * When above zero, this is the encrypted length of the last block in place of blockSize.
     */
    public int remainderSize;
    /**
     * Number of index items and also of blocks; findEntry treats indexCount - 1 as the last block.
     */
    public int indexCount;
    /**
     * One Bssid per index item, in block order; lookup uses the list position as the block index.
     */
    public ArrayList bssids;
    /**
     * Read cursor into the decrypted header, advanced by readHeader and readInt.
     */
    public int headerPos;
    /**
     * Bytes at the start of each decrypted block that come before the first record.
     */
    public int blockHeaderSize;
    public int indexItemSize;
    /**
     * Set when a lookup fails; the factory also sets it when opening fails.
     */
    public boolean failed;

    /**
     * Reads into buffer starting at index 0. The third argument is the byte count that must arrive
     * in full; if fewer bytes arrive, a WfException names the part that was short.
     */
    public static void readFully(final WfRandomAccessFile file, final byte[] buffer, final int length, final String name) throws WfException, IOException {
        final int read = file.Read(buffer, 0, length);
        if (read != length) {
            throw new WfException("Could not read " + name + ": Expected " + length + " bytes, but got " + read);
        }
    }

    /**
     * Both bounds are inclusive: with min 8 and max 256, the values 8 and 256 pass, while 7 and
     * 257 throw.
     */
    public static void checkRange(final String name, final int value, final int min, final int max) throws WfException {
        if (value < min) {
            throw new WfException(name + " is too small: " + value + ". Should be at least " + min + ". Probably an old file.");
        }
        if (value > max) {
            throw new WfException(name + " is too big: " + value + ". Maximum is " + max);
        }
    }

    @Override
    public final void Close() {
        // A second call returns here because the first call sets file to null; errors from closing
        // are ignored.
        if (this.file == null) {
            return;
        }
        try {
            this.file.Close();
        }
        catch (IOException ex) {}
        this.file = null;
    }

    @Override
    public final int GetFileId() {
        return 0;
    }

    @Override
    public final long getTimestamp() {
        return this.timestamp;
    }

    public final PublicCacheEntry findEntry(final Bssid bssid, final int blockIndex) {
        try {
            // Each stored block is its 16-byte IV followed by its encrypted bytes. With
            // headerLength 1020 and blockSize 4096, block 2 starts at 1020 + 4112 × 2 = 9244.
            final int storedBlockSize = this.blockSize + 16;
            this.file.Seek(this.headerLength + storedBlockSize * blockIndex);
            final byte[] iv = this.ivBuffer.GetArray();
            readFully(this.file, iv, 16, "Block IV");
            int blockSize = this.blockSize;
            // Only the last block can be shorter, and only when remainderSize is positive.
            if (blockIndex == this.indexCount - 1 && this.remainderSize > 0) {
                blockSize = this.remainderSize;
            }
            final byte[] block = this.blockBuffer.GetArray();
            final byte[] decrypted = this.decryptBuffer.GetArray();
            final int decryptedLength = this.decryptBuffer.GetLength();
            readFully(this.file, block, blockSize, "Block");
            // Each block is decrypted on its own with its own IV, so a lookup reads and decrypts
            // one block only.
            this.cipher.Init(TCipherMode.CRM_DECRYPT, this.key, iv, 16);
            // lastRecord is the index of the last whole record after the block header. For example,
            // 1000 decrypted bytes, a header of 8 and records of 16 give 992 / 16 - 1 = 61.
            int lastRecord = (this.cipher.DoFinal(block, 0, blockSize, decrypted, 0, decryptedLength) - this.blockHeaderSize) / this.recordSize - 1;
            int i = 0;
            // Binary search over records sorted by their first 6 bytes; compare < 0 means the
            // target sorts before the middle record.
            while (i <= lastRecord) {
                final int index = (i + lastRecord) / 2;
                final int recordOffset = this.blockHeaderSize + this.recordSize * index;
                final byte[] records = this.decryptBuffer.GetArray();
                final int compare = bssid.Compare(records, recordOffset, 6);
                if (compare == 0) {
                    // The category and the flags sit at offsets 6 and 7, so records shorter than 8
                    // bytes cannot be read; readHeader already rejects those sizes.
                    if (this.recordSize < 8) {
                        throw new IOException("Cannot deserialize: Not enough bytes");
                    }
                    // An unknown category value is replaced by the CTG_OTHER value instead of
                    // failing the lookup.
                    int category = records[recordOffset + 6] & 0xFF;
                    try {
                        TCategory.FromIntToEnum(category);
                    }
                    catch (WfException ex) {
                        category = TCategory.CTG_OTHER.fromEnumToInt();
                    }
                    final int flags = records[recordOffset + 7] & 0xFF;
                    // In the flags byte, bit 1 is the captive flag, bits 2-3 are the login type
                    // and bits 4-5 the pay type. For 0x16: captive is true, login type is 1 and
                    // pay type is 1.
                    final boolean captive = (records[recordOffset + 7] & 0x2) != 0x0;
                    TCaptiveLoginType loginType;
                    try {
                        loginType = TCaptiveLoginType.FromIntToEnum(flags >>> 2 & 0x3);
                    }
                    catch (WfException ex) {
                        // A login type value with no match falls back to CLT_UNKNOWN.
                        loginType = TCaptiveLoginType.CLT_UNKNOWN;
                    }
                    try {
                        TCaptivePayType.FromIntToEnum(flags >>> 4 & 0x3);
                    }
                    catch (WfException ex) {
                        final TCaptivePayType pyt_UNKNOWN = TCaptivePayType.PYT_UNKNOWN;
                    }
                    final byte[] array = new byte[6];
                    for (int byteIndex = 0; byteIndex < 6; ++byteIndex) {
                        array[byteIndex] = records[recordOffset + byteIndex];
                    }
                    // The result holds the category, the captive flag and the login type.
                    final PublicCacheEntry entry = new PublicCacheEntry();
                    entry.category = category;
                    entry.captive = captive;
                    entry.loginType = loginType;
                    return entry;
                }
                if (compare < 0) {
                    lastRecord = index - 1;
                    continue;
                }
                i = index + 1;
            }
            // Null means no record in the chosen block has this BSSID.
            return null;
        }
        catch (Throwable t) {
            // Any failure, checked or not, leaves unchanged through rethrow; lookup then logs and
            // wraps it.
            throw rethrow(t);
        }
    }

    @Override
    public final String getPath() {
        return FileNameUtil.displayName(this.fileName);
    }

    /**
     * Picks the block whose key is the largest one not above the target, assuming the keys ascend.
     * With keys [A, D, G] and target E, k=1 gives E ≥ D and E < G, so block 1 is searched. A
     * target below the first key, or an empty list, leaves k at -1 and returns null without
     * reading the file.
     */
    public final PublicCacheEntry lookup(final Bssid bssid) throws WfException {
        final int n = this.bssids.size() - 1;
        int i = 0;
        int j;
        int last = j = n;
        int k;
        while (true) {
            k = -1;
            if (i > j) {
                break;
            }
            k = (i + j) / 2;
            if (bssid.Compare((Bssid) this.bssids.get(k)) < 0) {
                j = k - 1;
            }
            else {
                // k is the answer when it is the last key or when the next key is already above
                // the target.
                if (k >= last || bssid.Compare((Bssid) this.bssids.get(k + 1)) < 0) {
                    break;
                }
                i = k + 1;
            }
        }
        if (k < 0) {
            return null;
        }
        try {
            return this.findEntry(bssid, k);
        }
        catch (Throwable t) {
            // Failures are logged, flagged on this handle and then rethrown by reportError,
            // wrapped with the file name.
            this.failed = true;
            WfLog.Err("Public Cache", new StringBuilder("Error in ").append(FileNameUtil.displayName(this.fileName)).append(": ").append(t.toString()));
            WfLog.Err("Public Cache", WfLog.GetStackTraceString(t));
            this.reportError(t);
            throw null;
        }
    }

    public final void readHeader() {
        try {
            final WfSecretKeySpecItf key = this.key;
            // The first int is the length of the encrypted header; any length over 32768 is
            // rejected before a buffer of that size is allocated.
            final int encryptedHeaderLength = file.ReadInt32();
            if (encryptedHeaderLength > 32768) {
                throw new WfException(com.bratenor.notifications.states.HashCombiner.format(encryptedHeaderLength, "Header file length too long: "));
            }
            // 4 bytes for the length, plus 16 for the IV, plus the header itself: the blocks begin
            // here. A 1000-byte header gives 1020.
            this.headerLength = encryptedHeaderLength + 20;
            final byte[] headerIv = ivBuffer.GetArray();
            readFully(this.file, headerIv, 16, "HeaderIV");
            final byte[] encryptedHeader = WfByteArray.Create(encryptedHeaderLength).GetArray();
            readFully(this.file, encryptedHeader, encryptedHeaderLength, "Header");
            final WfByteArray headerBuffer = WfByteArray.Create(encryptedHeaderLength + key.GetEncodedLength());
            final byte[] header = headerBuffer.GetArray();
            final int headerCapacity = headerBuffer.GetLength();
            this.cipher.Init(TCipherMode.CRM_DECRYPT, key, headerIv, 16);
            // decryptedLength, not the buffer capacity, limits all later header reads.
            this.decryptedLength = this.cipher.DoFinal(encryptedHeader, 0, encryptedHeaderLength, header, 0, headerCapacity);
            this.headerPos = 0;
            // The 8 bytes checked here are the timestamp that follows.
            this.ensureAvailable(8);
            final int headerPos = this.headerPos;
            this.headerPos = headerPos + 1;
            final int headerPos2 = this.headerPos;
            this.headerPos = headerPos2 + 1;
            final int headerPos3 = this.headerPos;
            this.headerPos = headerPos3 + 1;
            final int headerPos4 = this.headerPos;
            this.headerPos = headerPos4 + 1;
            final int headerPos5 = this.headerPos;
            this.headerPos = headerPos5 + 1;
            final int headerPos6 = this.headerPos;
            this.headerPos = headerPos6 + 1;
            final int headerPos7 = this.headerPos;
            this.headerPos = headerPos7 + 1;
            final int headerPos8 = this.headerPos;
            this.headerPos = headerPos8 + 1;
            // Big-endian, with the first byte highest: bytes 00 00 00 00 00 00 01 02 give 258.
            this.timestamp = ((long)header[headerPos] & 0xFFL) << 56 | ((long)header[headerPos2] & 0xFFL) << 48
                    | ((long)header[headerPos3] & 0xFFL) << 40 | ((long)header[headerPos4] & 0xFFL) << 32
                    | ((long)header[headerPos5] & 0xFFL) << 24 | ((long)header[headerPos6] & 0xFFL) << 16
                    | ((long)header[headerPos7] & 0xFFL) << 8 | ((long)header[headerPos8] & 0xFFL);
            this.readInt(header);
            this.recordSize = this.readInt(header);
            this.indexItemSize = this.readInt(header);
            this.indexCount = this.readInt(header);
            this.blockSize = this.readInt(header);
            this.remainderSize = this.readInt(header);
            this.blockHeaderSize = this.readInt(header);
            // The sizes are checked only after all seven ints are read; these ranges keep byte 7
            // inside each record and the blocks within 32768 bytes.
            checkRange("Record size", this.recordSize, 8, 256);
            checkRange("Block size", this.blockSize, 8, 32768);
            checkRange("Index item size", this.indexItemSize, 6, 256);
            // The remainder cannot exceed a full block, and 0 means the last block is full size.
            checkRange("Remainder size", this.remainderSize, 0, this.blockSize);
            checkRange("Block header size", this.blockHeaderSize, 0, 256);
            int i;
            // Each index item is indexItemSize bytes: a 6-byte BSSID followed by n bytes that are
            // skipped. With indexItemSize 8, each pass reads 6 bytes and skips 2.
            for (int n = this.indexItemSize - 6, j = 0; j < this.indexCount; ++j) {
                this.ensureAvailable(6);
                this.bssids.add(new Bssid(header, this.headerPos, 6));
                this.headerPos += 6;
                i = n;
                // Skip the bytes of the index item beyond the BSSID
                while (i > 0) {
                    this.ensureAvailable(1);
                    final byte b = header[this.headerPos++];
                    --i;
                }
            }
            // The block buffers get their size from blockSize here, so findEntry can only work
            // after readHeader has succeeded.
            this.blockBuffer = WfByteArray.Create(this.blockSize);
            this.decryptBuffer = WfByteArray.Create(this.blockSize + key.GetEncodedLength());
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public final String getName() {
        return this.fileName;
    }

    @Override
    public final boolean isFailed() {
        return this.failed;
    }

    public final void open(final FileMgrItf fileMgr) {
        final String fileName = this.fileName;
        try {
            fileMgr.GetLastModificationTimeInMillisSince1970UTC(fileName);
            // An existing file object is reused; a new one is created and opened only while file
            // is null.
            if (this.file == null) {
                this.file = WfRandomAccessFile.Create(fileMgr);
                try {
                    // Keeps the IOException handler valid for the compiler
                    if (false) {
                        throw (IOException) null;
                    }
                    this.file.Open(fileName, TOpenMode.READ);
                }
                catch (IOException ex) {
                    // The file that failed to open is dropped, so file stays null, and the error
                    // goes on as a WfException.
                    this.file = null;
                    throw new WfException(ex.toString());
                }
            }
            // The header is always parsed right after opening, because lookups rely on the fields
            // it sets.
            this.readHeader();
        }
        catch (Throwable t) {
            // On any failure the file is closed and reportError throws a wrapped exception, so
            // open never returns normally after an error.
            this.Close();
            WfLog.Warn("Public Cache", new StringBuilder(fileName).append(" failure:\n").append(WfLog.GetStackTraceString(t)));
            this.reportError(t);
            throw null;
        }
    }

    /**
     * Reads 4 big-endian bytes at headerPos and moves it forward by 4; bytes 00 00 01 00 give 256.
     * ensureAvailable throws first if fewer than 4 decrypted bytes remain.
     */
    public final int readInt(final byte[] array) throws WfException {
        this.ensureAvailable(4);
        final int headerPos = this.headerPos;
        this.headerPos = headerPos + 1;
        final int headerPos2 = this.headerPos;
        this.headerPos = headerPos2 + 1;
        final int headerPos3 = this.headerPos;
        this.headerPos = headerPos3 + 1;
        final int headerPos4 = this.headerPos;
        this.headerPos = headerPos4 + 1;
        return ((array[headerPos] & 0xFF) << 24) | ((array[headerPos2] & 0xFF) << 16) | ((array[headerPos3] & 0xFF) << 8) | (array[headerPos4] & 0xFF);
    }

    public final void reportError(final Throwable t) {
        try {
            // The new exception carries the file name in its message and the original throwable as
            // its cause.
            final Throwable initCause = new WfException(this.fileName + ": " + t.toString());
            initCause.initCause(t);
            WfLog.Warn("Public Cache", new StringBuilder(this.fileName).append(" exception:\n").append(WfLog.GetStackTraceString(t)));
            // It is thrown here and caught just below, so reportError always ends by throwing the
            // wrapped exception.
            throw initCause;
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final void ensureAvailable(final int n) throws WfException {
        // With decryptedLength 100 and headerPos 98, 2 bytes remain, so a request for 4 throws.
        if (this.decryptedLength - this.headerPos < n) {
            throw new WfException("Corrupted public file: Header size is smaller than expected");
        }
    }

    @Override
    public final void setValid(final boolean b) {
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of erasure the cast checks nothing, so the original throwable is thrown as it
        // is; the return type lets callers write throw rethrow(t), which ends the path for the
        // compiler.
        throw (T) thrown;
    }
}
