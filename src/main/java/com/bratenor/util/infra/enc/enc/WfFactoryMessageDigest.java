package com.bratenor.util.infra.enc.enc;

import com.bratenor.util.infra.enc.WfMessageDigestItf;
import com.bratenor.util.lang.lang.WfByteArray;
import com.bratenor.util.lang.xcpt.WfException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**A wrapper clas for java.security.MessageDigest with some minor fixes for easier utilization, for example loss
 * of nature of "checkedException" and also static create(String).*/
public class WfFactoryMessageDigest implements WfMessageDigestItf
{
    private MessageDigest m_md;

    // Static method. Creates a WfFactoryMessageDigest instance that encapsulates the created MessageDigest
    static public WfFactoryMessageDigest createInstance(String algorithm)
    {
        MessageDigest md;
        try
        {
            // A new JDK MessageDigest per wrapper, so instances keep separate hashing state.
            md = MessageDigest.getInstance(algorithm);
        }
        catch (NoSuchAlgorithmException e)
        {
            WfException wfEx = new WfException(e.getMessage());
            wfEx.initCause(e);
            // Throws the checked WfException without declaring it. The throw keyword only
            // satisfies the compiler, because sneakyThrow never returns.
            throw sneakyThrow(wfEx);
        }
        return new WfFactoryMessageDigest(md);
    }

    // Private constructor
    private WfFactoryMessageDigest(MessageDigest md)
    {
        m_md = md;
    }

    @Override
    public WfByteArray digest()
    {
        // MessageDigest.digest() also resets m_md, so the next update starts a fresh hash.
        byte[] dig = m_md.digest();
        return WfByteArray.CreateFromExternal(dig, dig.length);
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
    public void update(byte[] bytes, int i, int length)
    {
        m_md.update(bytes, i, length);
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // Generic erasure removes this cast at runtime, so the original Throwable is thrown
        // whatever T is.
        throw (T) thrown;
    }

}
