package com.bratenor.net;

import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * Accessors mirror C socket structures, so values follow those fields' native meanings, not Java
 * conventions.
 */
public interface WfHostAddressItf extends WfUnknownItf {
	
	//struct sockaddr.sa_family
	public abstract int GetSaFamily(); 
	public abstract int GetNetworkByteOrder(); 
	// struct addrinfo.ai_family
	public abstract int GetAiFamily(); 
	//struct addrinfo.ai_socktype
	public abstract int GetAiSockType(); 
	//struct addrinfo.ai_protocol
	public abstract int GetAiProtocol(); 
	//length of socket address
	public abstract int GetAiAddrLen(); 
	//sockaddr size
	public abstract int GetSaLen(); 
	//copy sockaddr data
	public abstract void CopySaData(byte[] dest);
}
