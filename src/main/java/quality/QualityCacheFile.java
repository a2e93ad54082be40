/*
 * Reads an encrypted, block-structured quality cache file and looks up per-BSSID score records in
 * it. open creates and opens the file handle if needed, then calls readHeader. readHeader decrypts
 * the header, parses its big-endian fields through the shared readPos cursor, builds the in-memory
 * block index, and sizes the block and decrypt buffers. findQuality binary-searches that index for
 * the one block whose range can hold a BSSID; readRecord then decrypts only that block and
 * binary-searches its sorted fixed-size records. readHeader expects cipher, secretKey, headerIv,
 * bssidIndex and schedule to be non-null already, because this class never assigns them.
 */
package quality;

import settings.ValueHolder;

import app.wifi.cache.CacheFileHandle;
import app.wifi.cache.HourMinute;

import fileutil.FileNameUtil;

import com.bratenor.enc.TCipherMode;
import com.bratenor.enc.WfCipherItf;
import com.bratenor.enc.WfSecretKeySpecItf;
import com.bratenor.file.FileMgrItf;
import com.bratenor.file.TOpenMode;
import com.bratenor.file.WfRandomAccessFile;
import com.bratenor.logger.WfLog;
import com.bratenor.types.Bssid;
import com.bratenor.types.qual.TNetTech;
import com.bratenor.util.lang.lang.WfByteArray;
import com.bratenor.util.lang.xcpt.WfException;

import java.io.IOException;
import java.util.ArrayList;

public final class QualityCacheFile implements CacheFileHandle {
    /**
     * These fields are filled from the header's trailing int32 values, in the order readHeader
     * reads them, which differs from this declaration order.
     */
    public int startIndex;
    public int endIndex;
    public int dayCount;
    public int hourCount;
    public int weekCount;
    public int staleAfter;
    public int spanA;
    public int spanB;
    public int bucketCount;
    public int bucketSpan;
    public int minSamples;
    public int maxSamples;
    public int sampleLimit;
    public float scale;
    public float offset;
    public int pairCount;
    public int thresholdA;
    public int thresholdB;
    public int thresholdC;

    /**
     * Holds the open handle, or null when closed; Close and a failed open reset it, so the next
     * open creates a new handle.
     */
    public WfRandomAccessFile file;
    public WfCipherItf cipher;
    public WfSecretKeySpecItf secretKey;
    /**
     * Receives the header IV and then each block IV in turn, so its array is overwritten on every
     * readRecord call.
     */
    public WfByteArray headerIv;
    /**
     * Byte offset of block 0: the header length plus its 4-byte length prefix and 16-byte IV.
     */
    public int headerOffset;
    /**
     * Number of decrypted header bytes; ensureAvailable bounds every header read by this value.
     */
    public int headerLength;
    /**
     * Cursor into the decrypted header, advanced by readInt32 and readUnsignedByte and reset to 0
     * at the start of readHeader.
     */
    public int readPos;
    public String fileName;
    public long lastModified;
    /**
     * Set by the first failed lookup; from then on findQuality returns null without touching the
     * file.
     */
    public boolean failed;
    public int recordSize;
    public int blockSize;
    public int indexItemSize;
    public int remainderSize;
    /**
     * Holds one BSSID per block, in ascending order; findQuality assumes entry i is the smallest
     * BSSID that block i can contain.
     */
    public ArrayList bssidIndex;
    public int indexCount;
    public int minScore;
    public int maxScore;
    public int defaultScore;
    public ArrayList techScores;
    public int averageRssi;
    public int deviation;
    public ArrayList schedule;
    /**
     * Both buffers are reused by every readRecord call, so lookups on one instance must not
     * overlap.
     */
    public WfByteArray blockBuffer;
    public WfByteArray decryptBuffer;
    public int trailerSize;
    public int blockHeaderSize;

    /**
     * Makes a single Read call; any count other than n, including a short read, throws with item
     * in the message.
     */
    public static void readFully(WfRandomAccessFile file, byte[] buffer, int n, String item) throws WfException, IOException {
        int l = file.Read(buffer, 0, n);
        if (l != n) {
            throw new WfException("Could not read " + item + ": Expected " + n + " bytes, but got " + l);
        }
    }

    /**
     * Both bounds are inclusive; a value below minimum is reported as a likely older file format.
     */
    public static void checkRange(String name, int value, int minimum, int maximum) throws WfException {
        if (value < minimum) {
            throw new WfException(
                    name + " is too small: " + value + ". Should be at least " + minimum + ". Probably an old file.");
        }
        if (value > maximum) {
            throw new WfException(name + " is too big: " + value + ". Maximum is " + maximum);
        }
    }

    /**
     * Repeated calls do nothing once the handle is null; an IOException from closing is ignored so
     * the field is still cleared.
     */
    @Override
    public final void Close() {
        if (file == null) {
            return;
        }
        try {
            file.Close();
        } catch (IOException ignored) {
        }
        file = null;
    }

    /**
     * Returns the same id, 0, for every instance.
     */
    @Override
    public final int GetFileId() {
        return 0;
    }

    /**
     * The time stored in the decrypted header's first 8 bytes, not the file system's modification
     * time.
     */
    @Override
    public final long getTimestamp() {
        return lastModified;
    }

    public final ValueHolder readRecord(Bssid bssid, int block) {
        try {
            // Each block is stored as a 16-byte IV followed by blockSize bytes; for example,
            // headerOffset 520, blockSize 4096 and block 2 give 520 + 2 × 4112 = 8744.
            int blockOffset = headerOffset + block * (blockSize + 16);
            file.Seek(blockOffset);

            // Read IV
            byte[] blockIv = headerIv.GetArray();
            readFully(file, blockIv, 16, "Block IV");

            // Read block (the last one may be shorter)
            int n = blockSize;
            // A remainderSize of 0 means the last block is full length.
            if (block == indexCount - 1 && remainderSize > 0) {
                n = remainderSize;
            }
            byte[] enc = blockBuffer.GetArray();
            readFully(file, enc, n, "Block");
            byte[] plain = decryptBuffer.GetArray();
            int plainLength = decryptBuffer.GetLength();
            // Each block is decrypted on its own with its own IV, so a lookup never decrypts more
            // than one block.
            cipher.Init(TCipherMode.CRM_DECRYPT, secretKey, blockIv, 16);
            int plainN = cipher.DoFinal(enc, 0, n, plain, 0, plainLength);
            // Plaintext after the block header is divided into whole records; for example, 4000
            // bytes with an 8-byte header and 20-byte records give 3992 / 20 = 199 records, and
            // the partial remainder is ignored.
            int trailerCount = plainN - blockHeaderSize;
            int recordCount = trailerCount / recordSize;

            // Binary search for the record
            int first = 0;
            int last = recordCount - 1;
            while (first <= last) {
                int current = (first + last) / 2;
                int currentPos = blockHeaderSize + current * recordSize;
                byte[] _plain = decryptBuffer.GetArray();
                // Compares the record's leading 6 bytes; a negative result means the wanted BSSID
                // sorts earlier, so the upper half is dropped.
                int currentDiff = bssid.Compare(_plain, currentPos, 6);
                if (currentDiff == 0) {
                    // readHeader's range check already requires a record size of at least 20, so
                    // this only fails when that check was bypassed.
                    if (recordSize < 20) {
                        throw new IOException("Cannot deserialize prov record: Not enough bytes");
                    }
                    int scoresPos = currentPos + 6;
                    // The record's value is its 10 score bytes (the BSSID matched already).
                    byte[] scores = new byte[10];
                    // Guards the copy against running past the end of the decrypt array.
                    if (_plain.length - scoresPos < 10) {
                        throw new IllegalArgumentException("historicScores contains less then historicScoresLen bytes after the offset");
                    }
                    for (int k = 0; k < 10; k++) {
                        scores[k] = _plain[scoresPos + k];
                    }
                    return new ValueHolder(scores);
                }
                if (currentDiff < 0) {
                    last = current - 1;
                } else {
                    first = current + 1;
                }
            }
            // Returns null when the block holds no record with this BSSID.
            return null;
        } catch (Throwable t) {
            // Rethrows checked and unchecked throwables unchanged; findQuality catches them and
            // marks the file failed.
            throw sneakyThrow(t);
        }
    }

    @Override
    public final String getPath() {
        return FileNameUtil.displayName(fileName);
    }

    /**
     * Indexed by TNetTech ordinal, so this works only after readHeader has filled techScores.
     */
    public final int getScore(TNetTech tech) {
        return ((Integer) techScores.get(tech.ordinal()));
    }

    public final ValueHolder findQuality(Bssid bssid) throws WfException {
        // If the file has failed, don't attempt to read quality
        if (failed) {
            return null;
        }

        // Finds i with index[i] ≤ bssid < index[i+1]. With index [10,20,30], 25 selects block 1,
        // 35 selects the last block (2), and 5 or an empty index ends at -1.
        int firstBlock = 0;
        int maxBlock = bssidIndex.size() - 1;
        int lastBlock = maxBlock;
        int currentBlock;
        while (true) {
            if (firstBlock > lastBlock) {
                currentBlock = -1;
                break;
            }
            currentBlock = (firstBlock + lastBlock) / 2;
            int cmp = bssid.Compare((Bssid) bssidIndex.get(currentBlock));
            if (cmp < 0) {
                // Search earlier (before current)
                lastBlock = currentBlock - 1;
            } else {
                // The BSSID could be in the current block
                if (currentBlock >= maxBlock) {
                    break;
                }
                // Checks the next block's first BSSID to decide whether the search stops here or
                // moves right.
                cmp = bssid.Compare((Bssid) bssidIndex.get(currentBlock + 1));
                if (cmp < 0) {
                    // Search contained within current block
                    break;
                } else {
                    // Search later (after current)
                    firstBlock = currentBlock + 1;
                }
            }
        }
        if (currentBlock < 0) {
            // BSSID is before any block
            return null;
        }
        try {
            return readRecord(bssid, currentBlock);
        } catch (Throwable t) {
            // The flag is set before logging, so every later lookup on this file returns null.
            failed = true;
            WfLog.Err("QualCache",
                    new StringBuilder("Error in ").append(FileNameUtil.displayName(fileName)).append(": ").append(t.toString()));
            WfLog.Err("QualCache", WfLog.GetStackTraceString(t));
            // logAndThrow always throws, so the following return is never reached.
            logAndThrow(t);
            return null;
        }
    }

    @Override
    public final String getName() {
        return fileName;
    }

    @Override
    public final boolean isFailed() {
        return failed;
    }

    /**
     * The argument has no effect; isFailed reports only the failed flag set by lookups.
     */
    @Override
    public final void setValid(boolean valid) {

    }

    public final void readHeader() {
        try {
            WfSecretKeySpecItf currentSecretKey;
            int headerLength2;
            currentSecretKey = secretKey;
            file.Seek(0);
            headerLength2 = file.ReadInt32();
            // Rejects oversized headers before allocating a buffer for them.
            if (headerLength2 > 32768) {
                throw new WfException("Header file length too long: " + headerLength2);
            }
            // For example, a 500-byte header gives headerOffset 500 + 4 + 16 = 520.
            this.headerOffset = headerLength2 + 4 + 8 + 8;
            byte[] currentHeaderIv = headerIv.GetArray();
            readFully(file, currentHeaderIv, 16, "HeaderIV");
            byte[] currentEncBuffer = WfByteArray.Create(headerLength2).GetArray();
            readFully(file, currentEncBuffer, headerLength2, "Header");
            // Output space is the ciphertext length plus the key's encoded length.
            WfByteArray decryptArray = WfByteArray.Create(currentSecretKey.GetEncodedLength() + headerLength2);
            byte[] decryptBuffer = decryptArray.GetArray();
            int decryptBufferLength = decryptArray.GetLength();
            cipher.Init(TCipherMode.CRM_DECRYPT, currentSecretKey, currentHeaderIv, 16);
            // The plaintext length returned here bounds all parsing that follows through
            // ensureAvailable.
            headerLength = cipher.DoFinal(currentEncBuffer, 0, headerLength2, decryptBuffer, 0, decryptBufferLength);

            readPos = 0;
            ensureAvailable(8);
            // A big-endian 64-bit value; masking with 0xff stops sign extension of negative bytes.
            long v = ((long) decryptBuffer[readPos++] & 0xff) << 56;
            v |= ((long) decryptBuffer[readPos++] & 0xff) << 48;
            v |= ((long) decryptBuffer[readPos++] & 0xff) << 40;
            v |= ((long) decryptBuffer[readPos++] & 0xff) << 32;
            v |= ((long) decryptBuffer[readPos++] & 0xff) << 24;
            v |= ((long) decryptBuffer[readPos++] & 0xff) << 16;
            v |= ((long) decryptBuffer[readPos++] & 0xff) << 8;
            lastModified = v | ((long) decryptBuffer[readPos++] & 0xff);
            // Skipped value
            readInt32(decryptBuffer);
            // Record size
            recordSize = readInt32(decryptBuffer);
            // Index item size
            indexItemSize = readInt32(decryptBuffer);
            // Index count
            indexCount = readInt32(decryptBuffer);
            // Block size
            blockSize = readInt32(decryptBuffer);
            // Remainder size
            remainderSize = readInt32(decryptBuffer);
            // Block header size
            blockHeaderSize = readInt32(decryptBuffer);
            // Check ranges
            checkRange("Record size", recordSize, 20, 256);
            checkRange("Block size", blockSize, 20, 32 * 1024);
            checkRange("Index item size", indexItemSize, 6, 256);
            // The last block can be at most one full block long.
            checkRange("Remainder size", remainderSize, 0, blockSize);
            checkRange("Block header size", blockHeaderSize, 0, 256);
            // Index
            int indexItemRest = indexItemSize - 6;
            bssidIndex.clear();
            for (int i = 0; i < indexCount; i++) {
                ensureAvailable(6);
                // BSSID
                Bssid bssid = new Bssid(decryptBuffer, readPos, 6);
                readPos += 6;
                bssidIndex.add(bssid);
                // Skip the rest of the item
                for (int s = 0; s < indexItemRest; s++) {
                    readUnsignedByte(decryptBuffer);
                }
            }
            // Min score
            minScore = readInt32(decryptBuffer);
            // Max score
            maxScore = readInt32(decryptBuffer);
            // Default score
            defaultScore = readInt32(decryptBuffer);
            // Tech quality
            int techCount = TNetTech.TNT_NUMBER_OF_ITEMS.ordinal();
            techScores = new ArrayList(techCount);
            for (int i = 0; i < techCount; i++) {
                Integer score = readUnsignedByte(decryptBuffer);
                techScores.add(score);
            }
            // Average RSSI
            averageRssi = readUnsignedByte(decryptBuffer);
            // RSSI deviation
            deviation = readUnsignedByte(decryptBuffer);
            // Schedule count
            int scheduleCount = readUnsignedByte(decryptBuffer);
            // Schedule
            schedule.clear();
            for (int i = 0; i < scheduleCount; i++) {
                int hour = readUnsignedByte(decryptBuffer);
                int minute = readUnsignedByte(decryptBuffer);
                ArrayList schedule = this.schedule;

                if (hour < 0 || hour > 23) {
                    throw new IllegalArgumentException("Bad hour: " + hour);
                }
                if (minute < 0 || minute > 59) {
                    throw new IllegalArgumentException("Bad minute: " + minute);
                }
                // Only entries that pass the hour and minute checks are stored; the first bad
                // entry aborts the whole header read.
                HourMinute t = new HourMinute();
                t.hour = (byte) hour;
                t.minute = (byte)minute;
                schedule.add(t);
            }

            startIndex = readInt32(decryptBuffer);
            endIndex = readInt32(decryptBuffer);

            spanA = readInt32(decryptBuffer);
            spanB = readInt32(decryptBuffer);
            hourCount = readInt32(decryptBuffer);
            dayCount = readInt32(decryptBuffer);
            weekCount = readInt32(decryptBuffer);
            staleAfter = readInt32(decryptBuffer);
            bucketCount = readInt32(decryptBuffer);
            bucketSpan = readInt32(decryptBuffer);
            minSamples = readInt32(decryptBuffer);
            maxSamples = readInt32(decryptBuffer);
            sampleLimit = readInt32(decryptBuffer);
            // The raw IEEE 754 bits are reinterpreted as a float, not converted numerically.
            scale = Float.intBitsToFloat(readInt32(decryptBuffer));
            offset = Float.intBitsToFloat(readInt32(decryptBuffer));
            pairCount = readInt32(decryptBuffer);
            thresholdA = readInt32(decryptBuffer);
            thresholdB = readInt32(decryptBuffer);
            thresholdC = readInt32(decryptBuffer);
            trailerSize = readInt32(decryptBuffer);

            // Create buffers
            blockBuffer = WfByteArray.Create(blockSize);
            this.decryptBuffer = WfByteArray.Create(blockSize + currentSecretKey.GetEncodedLength());
        } catch (Throwable t) {
            // Propagates every failure unchanged to open, which closes the file and wraps the
            // error.
            throw sneakyThrow(t);
        }
    }

    /**
     * If a handle is already open it is reused and only the header is read again.
     */
    public final void open(FileMgrItf fileMgr) {
        String name = this.fileName;

        try {
            fileMgr.GetLastModificationTimeInMillisSince1970UTC(name);
            if (file == null) {
                WfRandomAccessFile file = WfRandomAccessFile.Create(fileMgr);
                this.file = file;
                try {
                    file.Open(name, TOpenMode.READ);
                } catch (RuntimeException e) {
                    // The field is cleared so a handle that did not open is never closed later.
                    this.file = null;
                    throw new WfException(e.toString());
                }
            }
            readHeader();
        } catch (Throwable t) {
            // Any failure, including from readHeader, closes the file and rethrows through
            // logAndThrow with the file name added.
            Close();
            logAndThrow(t);
        }
    }

    /**
     * Big-endian: the bytes 00 00 01 2C give 300. The bounds check runs first, so a truncated
     * header throws WfException.
     */
    public final int readInt32(byte[] bytes) throws WfException {
        ensureAvailable(4);
        int v = (bytes[readPos++] & 0xff) << 24;
        v |= (bytes[readPos++] & 0xff) << 16;
        v |= (bytes[readPos++] & 0xff) << 8;
        return v | (bytes[readPos++] & 0xff);
    }

    /**
     * Returns 0..255, and advances readPos by one.
     */
    public final int readUnsignedByte(byte[] bytes) throws WfException {
        ensureAvailable(1);
        return bytes[readPos++] & 0xff;
    }

    /**
     * Wraps t with the file name prefixed, keeps t as the cause, logs a warning with its stack
     * trace, and never returns normally.
     */
    public final void logAndThrow(Throwable t) {
        WfException x = new WfException(new StringBuilder(fileName).append(": ").append(t.toString()).toString());
        x.initCause(t);
        WfLog.Warn("QualCache", new StringBuilder(fileName).append(" exception:\n").append(WfLog.GetStackTraceString(t)));
        throw sneakyThrow(x);
    }

    /**
     * Fails when fewer than n decrypted bytes remain after readPos; for example, headerLength 100
     * with readPos 98 rejects a 4-byte read.
     */
    public final void ensureAvailable(int n) throws WfException {
        if (headerLength - readPos < n) {
            throw new WfException("Corrupted quality file: Header size is smaller than expected");
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
