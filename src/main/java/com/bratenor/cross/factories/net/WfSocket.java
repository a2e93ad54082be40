/*
 * Plain TCP socket variant. It creates an unconnected Socket when constructed. On connect it
 * builds the remote address from the host address's integer instead of resolving the host name,
 * then connects with the given timeout.
 */
package com.bratenor.cross.factories.net;

import com.bratenor.net.WfHostAddressItf;
import com.bratenor.net.WfSocketObserverItf;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;

public class WfSocket extends WfBaseSocket
{
	public WfSocket(WfSocketObserverItf observer) 
	{
		super(observer);
		m_socket = new Socket();
	}
	
	@Override
	public boolean IsSslSocket()
	{
		return false;
	}
	
	@Override
	public boolean doConnect(WfHostAddressItf hostAddress, 
							 String           host, 
							 int              port, 
							 int              timeout) throws IOException
	{	
		//Convert the IP address to network order (for the InetAddress creation)
		ByteBuffer byteBuffer = ByteBuffer.allocate(4);
		// ByteBuffer writes big-endian by default, so an int 0x0A000001 becomes the bytes 0A 00 00
		// 01, which getByAddress reads as the IPv4 address 10.0.0.1.
		byteBuffer.putInt(hostAddress.GetNetworkByteOrder()); 		
		InetAddress inetAddress = InetAddress.getByAddress(byteBuffer.array());
		InetSocketAddress inetSocketAddress = new InetSocketAddress(inetAddress, port);
		
		//Connect
		m_socket.connect(inetSocketAddress, timeout);

		return true;
	}
		
}
