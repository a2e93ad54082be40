package com.bratenor.cross.factories.net;

import com.bratenor.net.WfHostAddressItf;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

/**
 * Holds only an IPv4 address as an int. Every other getter logs an exception and returns 0 or
 * copies nothing.
 */
public class WfHostAddress implements WfHostAddressItf {

    private int m_IPV4;
    private static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.INFRA);

    /**
     * For building host address
     * @param IPV4  must receive IPV4 in NETWORK byte order
     */
    public WfHostAddress(int IPV4)
    {
        m_IPV4 = IPV4;
    }

    /**
     * Always returns 0 after logging.
     */
    @Override
    public int GetSaFamily() {
        LOG.ex(new Exception("WfHostAddress: unimplemented method"), "WfHostAddress.GetSaFamily is not implemented, please don't use!!!");
        return 0;
    }

    /**
     * Leaves pDest untouched.
     */
    @Override
    public void CopySaData(byte[] pDest) {
        LOG.ex(new Exception("WfHostAddress: unimplemented method"), "WfHostAddress.CopySaData is not implemented, please don't use!!!");
    }

    @Override
    public int GetSaLen() {
        LOG.ex(new Exception("WfHostAddress: unimplemented method"), "WfHostAddress.GetSaLen is not implemented, please don't use!!!");
        return 0;
    }

    @Override
    public int GetAiFamily() {
        LOG.ex(new Exception("WfHostAddress: unimplemented method"), "WfHostAddress.GetAiFamily is not implemented, please don't use!!!");
        return 0;
    }

    @Override
    public int GetAiSockType() {
        LOG.ex(new Exception("WfHostAddress: unimplemented method"), "WfHostAddress.GetAiSockType is not implemented, please don't use!!!");
        return 0;
    }

    @Override
    public int GetAiProtocol() {
        LOG.ex(new Exception("WfHostAddress: unimplemented method"), "WfHostAddress.GetAiProtocol is not implemented, please don't use!!!");
        return 0;
    }

    @Override
    public int GetAiAddrLen() {
        LOG.ex(new Exception("WfHostAddress: unimplemented method"), "WfHostAddress.GetAiAddrLen is not implemented, please don't use!!!");
        return 0;
    }

    @Override
    public int GetNetworkByteOrder() {
        return m_IPV4;
    }

}
