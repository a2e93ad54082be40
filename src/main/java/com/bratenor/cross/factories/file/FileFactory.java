/*
 * Creates a new FileMgr on each request; releasing one needs no work here.
 */
package com.bratenor.cross.factories.file;

import com.bratenor.file.FileFactoryItf;
import com.bratenor.file.FileMgrItf;

public class FileFactory implements FileFactoryItf {

    @Override
    public FileMgrItf CreateFileMgr() {

        return new FileMgr();
    }

    @Override
    public void ReleaseFileMgr(FileMgrItf aFileMgr) {
    }
}
