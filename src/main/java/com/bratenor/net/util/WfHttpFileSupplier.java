package com.bratenor.net.util;

import com.bratenor.file.FileFactoryItf;
import com.bratenor.file.FileGlobals;
import com.bratenor.file.FileMgrItf;
import com.bratenor.file.TOpenMode;
import com.bratenor.file.WfRandomAccessFile;
import com.bratenor.logger.WfLog;
import com.bratenor.net.WfHttpDataSupplierItf;
import com.bratenor.util.lang.xcpt.WfException;

import java.io.IOException;

/**
 * Serves a file's contents as an HTTP request body in chunks and closes the file once the last
 * byte has been read.
 */
public class WfHttpFileSupplier implements WfHttpDataSupplierItf {
    private static final String module = "HTTP File Supplier";

    private String mFilePath;
    private FileFactoryItf mFileFactory;
    private FileMgrItf mFileMgr;
    private WfRandomAccessFile mFile;
    private int mFileLength;
    private int mOffset;

    /** Constructor */
    private WfHttpFileSupplier (String filePath) {
        // Save path
        mFilePath = filePath;
    }

    // Close file handles and release objects
    private void CloseFile () {
        if (mFile != null) {
            try {
                mFile.Close();
                WfLog.Debug (module, "Closed " + mFilePath);
            } catch (IOException ignore) {
            }
        }
        if (mFileMgr != null) {
            mFileMgr.Close();
        }

        // Releases the file manager and drops all references, so this cleanup also runs on a
        // failed open.
        mFileFactory.ReleaseFileMgr (mFileMgr);
        mFile = null;
        mFileMgr = null;
        mFileFactory = null;
    }

    /** Construct the file manager and file access
     *
     */
    private void Construct () throws WfException {
        OpenFile();
    }

    /** Create the HTTP data supplier itf
      * @param filePath path of the file to be opened and returned by HttpDataSupplier_GetNextDataPart()
      * @return the itf to the created supplier
     * @throws WfException
     */
    public static WfHttpDataSupplierItf CreateItf (String filePath) throws WfException {
        // A null or empty path is rejected before any file access.
        if ((null == filePath) || (0 == filePath.length())) {
            WfLog.Err(module, "Empty file path");
            throw new WfException(module + ": Empty file path requested");
        }
        WfHttpFileSupplier supplier = new WfHttpFileSupplier (filePath);
        supplier.Construct();
        return supplier;
    }

    // Locally open access to the file
    private void OpenFile () throws WfException {
        // Create and open file manager
        mFileFactory = FileGlobals.GetFactory();

        mFileMgr = mFileFactory.CreateFileMgr();

        // The builder stays empty on success. Any text in it means cleanup followed by a
        // WfException.
        StringBuilder _error = new StringBuilder("");
        try {
            mFileMgr.Open();

            // If the file exists, open it for reading
            if (mFileMgr.FileExists (mFilePath)) {
                mFile = WfRandomAccessFile.Create(mFileMgr);
                mFile.Open(mFilePath, TOpenMode.READ);
                WfLog.Debug (module, "Opened " + mFilePath);
                // The size is read once at open. It drives both the reported total length and the
                // end-of-data check.
                mFileLength = mFile.GetSize();
            }
            else {
                // No file found
                _error.append("File missing: ").append(mFilePath);
            }
        }
        catch (Throwable ex) {
            // Any failure, including runtime ones, is reported as WfException with the path and
            // cause.
            _error.append("Failed to open file ").append(mFilePath).append(": ").append(ex.toString());
        }

        if (_error.length() > 0) {
            WfLog.Warn (module, _error.toString());

            // Close file
            CloseFile();

            throw new WfException (_error.toString());
        }
    }

    /** Implement WfHttpDataSupplierItf interface */
    @Override
    public int HttpDataSupplier_GetNextDataPart(byte[] buf, int maxSize) throws WfException {
        if (mFile == null) {
            WfLog.Err(module, "HttpDataSupplier_GetNextDataPart: not open");
            throw new WfException("HttpDataSupplier_GetNextDataPart: not open");
        }

        int numRead;

        try {
            numRead = mFile.Read(buf, 0, maxSize);
        }
        catch (Throwable ex) {
            String error = "Failed reading " + mFilePath + ": " + ex.toString();
            WfLog.Err (module, error);
            throw new WfException(error);
        }

        mOffset += numRead;

        // The file is closed once the running offset reaches the size taken at open. Reading past
        // that size is only logged.
        if (mOffset >= mFileLength) {
            if (mOffset > mFileLength) {
                WfLog.Warn (module, "File size is " + mFileLength + " bytes but " + mOffset + " bytes were read.");
            }

            CloseFile();
        }

        return numRead;
    }

    /** Implement WfHttpDataSupplierItf interface */
    @Override
    public int HttpDataSupplier_GetTotalDataLength() {
        // The value is the size read at open and does not change as data is read.
        return mFileLength;
    }
}
