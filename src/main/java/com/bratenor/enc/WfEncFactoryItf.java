/*
 * Creates this package's cipher, secret-key and message-digest objects, with the key taken from a
 * slice of a byte array.
 */
package com.bratenor.enc;

import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

public interface WfEncFactoryItf 
	extends WfUnknownItf
	{
	public WfCipherItf CreateCipher(String transformation) throws WfException;
	public WfSecretKeySpecItf CreateSecretKeySpec(
			byte[] key, 
			int offset, 
			int len, 
			String algorithm);

	WfMessageDigestItf CreateMessageDigest(String algName);
}
