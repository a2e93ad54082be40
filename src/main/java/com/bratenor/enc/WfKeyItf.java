/*
 * Exposes a key's encoded bytes and their length, along with its format and algorithm.
 */
package com.bratenor.enc;

import com.bratenor.util.lang.lang.WfUnknownItf;

interface WfKeyItf 
	extends WfUnknownItf
	{
	byte[] GetEncoded();
	int GetEncodedLength();

	String GetFormat();
	String GetAlgorithm();    
}
