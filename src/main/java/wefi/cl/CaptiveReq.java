/*
 * Serializable request part carrying a byte serviceType, an int loginType and an int protocolType;
 * ApReq holds one as its captive request.
 */
package wefi.cl;

import java.io.Serializable;

public class CaptiveReq implements Serializable
{

    private static final long serialVersionUID = 1L;

    private byte serviceType;
    private int loginType;
    private int protocolType;

    /**
     * getCaptiveLoginType and getLoginType both return loginType.
     */
    public int getCaptiveLoginType()
    {
        return loginType;
    }

    public int getLoginType()
    {
        return loginType;
    }

    public int getProtocolType()
    {
        return protocolType;
    }

    public byte getServiceType()
    {
        return serviceType;
    }

    /**
     * setCaptiveLoginType and setLoginType both overwrite loginType, so the last call of either
     * wins.
     */
    public void setCaptiveLoginType(int loginType)
    {
        this.loginType = loginType;
    }

    public void setLoginType(int loginType)
    {
        this.loginType = loginType;
    }

    public void setProtocolType(int protocolType)
    {
        this.protocolType = protocolType;
    }

    public void setServiceType(byte serviceType)
    {
        this.serviceType = serviceType;
    }

    /**
     * serviceType prints as a signed byte, so a value cast from 200 shows as -56.
     */
    @Override
    public String toString()
    {
        return "CaptiveReq{" +
                "serviceType=" + serviceType +
                ", loginType=" + loginType +
                ", protocolType=" + protocolType +
                '}';
    }

}
