package com.bratenor.net.fgate;

import com.bratenor.net.WfHostAddressItf;
import com.bratenor.net.WfSocketItf;
import com.bratenor.net.type.TSocketError;
import com.bratenor.types.hes.TConnType;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

/**
 * Wraps a socket so that traffic is reported to a floodgate while every call still reaches the
 * actual socket: received and sent byte counts are reported under the connection type fixed at
 * creation, and all other methods delegate unchanged. The floodgate and type fields are
 * package-visible so WfFgSocket can check them before starting.
 */
public class WfFgSocketReportOnly implements WfSocketItf 
{
	private WfSocketItf mActualSocket;
    WfFloodgateItf mFloodgate;
	TConnType mConnType;
	
	public WfFgSocketReportOnly(WfSocketItf actual, WfFloodgateItf fg, TConnType connType){
		mActualSocket = actual;
		mFloodgate = fg;
		mConnType = connType;
	}

	public static WfSocketItf Create(WfSocketItf actual, WfFloodgateItf fg, TConnType connType) {
		return new WfFgSocketReportOnly(actual, fg, connType);
	}
	
	@Override
	public void Close() {
		mActualSocket.Close();
	}

	@Override
	public boolean Connect(WfHostAddressItf addr, String address, int port, int timeout){
		return mActualSocket.Connect(addr, address, port, timeout);
	}

	@Override
	public TSocketError GetLastError() {
		return mActualSocket.GetLastError();
	}

	@Override
	public String GetLastErrorString() {
		return mActualSocket.GetLastErrorString();
	}

	@Override
	public boolean IsSslSocket() {
		return mActualSocket.IsSslSocket();
	}
	
	@Override
	public int Recv(byte[] buf, int ofs, int length){
		
		int res = mActualSocket.Recv(buf, ofs, length);
		
		// Only positive results are reported, so a zero or negative return value never reaches the
		// floodgate.
		if(res > 0){
			mFloodgate.OnDownloadedBytes(mConnType, res);
		}
		
		return res;
	}
	@Override
	public boolean Send(byte[] buf, int ofs, int cnt) {
		
		boolean res = mActualSocket.Send(buf, ofs, cnt);
		// Reports the requested cnt only when Send returns true; a failed send reports nothing.
		if(res)
			mFloodgate.OnUploadedBytes(mConnType, cnt);
		
		return res;
		
	}

	@Override
	public boolean SetSoTimeout(int timeout) {
		
		return mActualSocket.SetSoTimeout(timeout);
	}

	@Override
	public void StartAsynchronously(WfUnknownItf context) throws WfException{
		
		 mActualSocket.StartAsynchronously(context);
	}
}
