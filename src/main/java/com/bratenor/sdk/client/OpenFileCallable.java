/*
 * Asks the service to open a file for the client. reset is called from the constructor and
 * captures the path and copy flag. innerCall hands them with the client's callback and id to
 * openFile, and status is reported under OPEN_FILE.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;

public class OpenFileCallable extends WeFiClientCallable {
	public OpenFileCallable(WeFiBaseClient clnt, IWeFiTestLevelObserver obs, 
			String fileNameAndPath, boolean isFileCopy) {
		super(clnt);
		reset (clnt, obs, fileNameAndPath, isFileCopy);
	}
	public void reset(WeFiBaseClient clnt, 
					  IWeFiTestLevelObserver obs,
					  String fileNameAndPath,
					  boolean isFileCopy) {
		super.reset(clnt);
		m_fileName  = fileNameAndPath;
		m_isCopyOnly= isFileCopy;
	}
	public void sendStatusOnService(ZennoViaResults res) {
		m_clnt.updateRequestStatus(WeFiRequests.OPEN_FILE, res);		
	}
	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}
	@Override
	public void innerCall() throws RemoteException {
		m_clnt.m_serviceProxy.openFile(m_clnt.m_callback, m_clnt.m_id, m_fileName, m_isCopyOnly);
	}
	@Override
	public boolean validateInitialization() {
		return true;
	}
	/**
	 * The path and file name exactly as the caller gave them, passed on without checks.
	 */
	private String m_fileName;
	/**
	 * Taken from isFileCopy and sent as the last openFile argument.
	 */
	private boolean m_isCopyOnly;
}
