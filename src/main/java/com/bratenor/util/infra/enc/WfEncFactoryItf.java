/*
 * Creates ciphers, message digests and secret key specs by algorithm name; WfSha256Converter gets
 * its SHA-256 digest through it.
 */
package com.bratenor.util.infra.enc;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfEncFactoryItf extends WfUnknownItf
{

    public WfCipherItf CreateCipher(String algVariant);

    public WfMessageDigestItf CreateMessageDigest(String algVariant);

    public WfSecretKeySpecItf_Util CreateSecretKeySpec(byte[] key, int offset, int len, String algVariant);

}
