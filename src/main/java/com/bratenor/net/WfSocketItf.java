package com.bratenor.net;

import com.bratenor.net.type.TSocketError;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

/**
 * A plain or TLS client socket from WfNetGlobals.AllocateSocket; failures are reported through
 * the return values and GetLastError, not thrown.
 */
public interface WfSocketItf extends WfUnknownItf
{
	boolean Connect(WfHostAddressItf hostAddress, String host, int port, int timeoutMs);

	boolean Send(byte[] buff, int start, int len);

	int Recv(byte[] buff, int start, int len);

	boolean SetSoTimeout(int msec);

	void StartAsynchronously(WfUnknownItf context) throws WfException;

	void Close();

	boolean IsSslSocket();

	TSocketError GetLastError();

	String GetLastErrorString();
}
