/*
 * Serializable holder pairing an int loginType with a byte serviceType; callers fill it through
 * the setters, and ApRes carries it as its captive result.
 */
package wefi.cl;

import java.io.Serializable;

public class ApCaptiveRes implements Serializable
{

    private static final long serialVersionUID = 1L;

    private int loginType;
    private byte serviceType;

    public int getLoginType()
    {
        return loginType;
    }

    public byte getServiceType()
    {
        return serviceType;
    }

    public void setLoginType(int loginType)
    {
        this.loginType = loginType;
    }

    public void setServiceType(byte serviceType)
    {
        this.serviceType = serviceType;
    }

}
