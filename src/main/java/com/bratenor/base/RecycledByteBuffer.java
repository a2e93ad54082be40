package com.bratenor.base;

import com.bratenor.util.base.LogChannel;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Optimized reading of a full file.
 * Reads a full file into an internal buffer.
 * Allows fast access to data by use of get.
 *
 * Simply:
 *        RecycledByteBuffer byteBuf = new RecycledByteBuffer();
 *		  byteBuf.readEntireFile(new File( ... ));
 *        while (byteBuf.hasMore()) {
 *            byte idx = byteBuf.get();
 *            ...
 *        }
 */
public class RecycledByteBuffer {
    private static final int CHUNK_SIZE           = 512;
    private static       LogChannel LOG           = BaseLogger.getLogger();
    /**
     * Reused for every chunked read of a file whose length is unknown.
     */
    private       final  byte[]     mTmpBuffer    = new byte[CHUNK_SIZE];
    // current content - grow by chunks of 512 bytes when needed
    private       byte[]            mContent      = new byte[CHUNK_SIZE];
    // Current *next* read index into mContent
    private       int               mIndex        = -1;
    // Actual buffer size
    private       int               mRealSize     = 0;

    private void clear() {
        mIndex        = -1;
        mRealSize     = 0;
    }

    private void copyViaDataStream(FileInputStream fstream,
    							   long size) throws IOException {
        // The array is replaced only when the file is larger, so smaller files reuse the current
        // one.
        if (size > mContent.length) {
            // Need more space
            mContent = new byte[(int)size];
        }
        DataInputStream dstream = new DataInputStream(fstream);
        // readFully throws EOFException if the file holds fewer than size bytes.
        dstream.readFully(mContent, 0, (int) size);
        mRealSize = (int) size;
        // Closing the DataInputStream also closes fstream; readEntireFile closes it again and
        // ignores the error.
        try {dstream.close();} catch (Throwable exc) {}
    }

    private void copyViaTmpBuffer(FileInputStream fstream) throws IOException {
        int read;
        while ((read = fstream.read(mTmpBuffer)) != -1) {
            final int minSize = mRealSize + read;
            // One extra chunk always suffices because read is at most 512 and mRealSize never
            // exceeds the array length. With length 512, size 400 and read 200, the array grows to
            // 1024.
            if (minSize > mContent.length) {
                // Need more space
                final byte[] newContent = new byte[mContent.length + CHUNK_SIZE];
                System.arraycopy(mContent, 0, newContent, 0, mContent.length);
                mContent = newContent;
            }
            // Append to current position
            System.arraycopy(mTmpBuffer, 0, mContent, mRealSize, read);
            mRealSize += read;
        }
    }

    /** Gets the byte in the next location */
    public byte get() throws IllegalAccessException {
        if (hasMore()) {
            final byte ret = mContent[mIndex];
            mIndex++;
            return ret;
        } else {
            throw new IllegalAccessException("Index out of bound: " +
                                             "Length=" + mContent.length +
                                             " Index=" + mIndex +
                                             " Thread=" + Thread.currentThread().getName());
        }
    }

    /** if next byte exists */
    public boolean hasMore() {
        // mIndex is -1 until a read completes, so a missing or failed file reads as empty.
        return (mRealSize > 0) && (mRealSize > mIndex) && (mIndex >= 0);
    }

    /** Reads the entire file into the buffer */
    public void readEntireFile(File file) {
        FileInputStream istream = null;
        try {
            // Reset first so a missing file or a failed read leaves no earlier content readable.
            clear();
            if (!file.exists()) {
                return;
            }
            final long size = file.length();
            istream = new FileInputStream(file);

            // A length of 0 may also mean the size is unknown, so the stream is read to end of
            // file in chunks.
            if (size > 0) {
                copyViaDataStream(istream, size);
            } else {
                copyViaTmpBuffer(istream);
            }
            // Set only after the whole read succeeded; on an exception it stays -1.
            mIndex = 0;
        } catch (Throwable exc) {
            // Failures are logged, not thrown.
            LOG.ex(exc);
        }

        if (null != istream) {
            try {
                istream.close();
            } catch (Throwable exc) {
                //silently...
            }
        }
    }

    public int size() {
        return mRealSize;
    }
}
