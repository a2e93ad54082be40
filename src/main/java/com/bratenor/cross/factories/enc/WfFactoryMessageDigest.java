/*
 * Wraps a java.security.MessageDigest behind WfMessageDigestItf. createInstance looks up the
 * algorithm, update feeds byte ranges into the running hash, and digest finishes it and returns
 * the bytes as a WfByteArray. The JDK digest resets itself after digest(), so one instance can
 * hash several messages in turn, while reset throws away partial input.
 */
package com.bratenor.cross.factories.enc;

import com.bratenor.enc.WfMessageDigestItf;
import com.bratenor.util.lang.lang.WfByteArray;
import com.bratenor.util.lang.xcpt.WfException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import lombok.SneakyThrows;

/**
 * A MessageDigest wrapper class for Java/Android
 */
public class WfFactoryMessageDigest implements WfMessageDigestItf
{
    private java.security.MessageDigest m_md;
    private WfFactoryMessageDigest(MessageDigest a_md)
    {
        m_md = a_md;
    }

    @SneakyThrows
    public static WfFactoryMessageDigest createInstance(String a_algorithm) {

        MessageDigest md = null;
        try {
            // An unknown algorithm name becomes a WfException that keeps the original exception as
            // its cause; @SneakyThrows lets it leave without a throws clause.
            md = MessageDigest.getInstance(a_algorithm);
        } catch (NoSuchAlgorithmException ex) {
            WfException e = new WfException(ex.getMessage());
            e.initCause(ex);
            throw e;
        }
        return new WfFactoryMessageDigest(md);
    }

    @Override
    public WfByteArray digest()
    {
        byte[] res = m_md.digest();
        return WfByteArray.CreateFromExternal(res, res.length);
    }

    @Override
    public String getAlgorithm()
    {
        return m_md.getAlgorithm();
    }

    @Override
    public int getDigestLength()
    {
        return m_md.getDigestLength();
    }

    @Override
    public void reset()
    {
        m_md.reset();
    }

    @Override
    public void update(byte[] input, int offset, int len)
    {
        m_md.update(input,offset,len);
    }
}
