/*
 * Creates file managers and takes them back through ReleaseFileMgr.
 */
package com.bratenor.file;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface FileFactoryItf extends WfUnknownItf
{
	public FileMgrItf CreateFileMgr();
	
	public void ReleaseFileMgr(FileMgrItf pItf);
}
