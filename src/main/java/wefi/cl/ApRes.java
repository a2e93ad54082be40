/*
 * Serializable response container holding a scan result, a captive result, public info and an int
 * checkCategory, all set independently by callers and null or zero until set.
 */
package wefi.cl;

import java.io.Serializable;

public class ApRes implements Serializable
{

    private static final long serialVersionUID = 1L;

    private ScanResInfo scanRes;
    private ApCaptiveRes captiveRes;
    private PublicInfoRes publicInfo;
    private int checkCategory;

    /**
     * getApCaptiveRes and getCaptiveRes both return the same captiveRes field, so either name
     * reads what either setter stored.
     */
    public ApCaptiveRes getApCaptiveRes()
    {
        return captiveRes;
    }

    public ApCaptiveRes getCaptiveRes()
    {
        return captiveRes;
    }

    public int getCheckCategory()
    {
        return checkCategory;
    }

    public PublicInfoRes getPublicInfo()
    {
        return publicInfo;
    }

    public ScanResInfo getScanRes()
    {
        return scanRes;
    }

    /**
     * setApCaptiveRes and setCaptiveRes overwrite one field; the later call wins.
     */
    public void setApCaptiveRes(ApCaptiveRes captiveRes)
    {
        this.captiveRes = captiveRes;
    }

    public void setCaptiveRes(ApCaptiveRes captiveRes)
    {
        this.captiveRes = captiveRes;
    }

    public void setCheckCategory(int checkCategory)
    {
        this.checkCategory = checkCategory;
    }

    public void setPublicInfo(PublicInfoRes publicInfo)
    {
        this.publicInfo = publicInfo;
    }

    public void setScanRes(ScanResInfo scanRes)
    {
        this.scanRes = scanRes;
    }

}
