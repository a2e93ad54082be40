/*
 * Holds the user identity published with the offload state: a cnc number plus the MDN, MDN digits,
 * IMEI, SIM serial and unpadded SIM serial values the caller supplies. The public constructor sets
 * every field, and afterwards only the cnc can change, through setCnc. clone makes a
 * field-by-field copy, so a caller can change the cnc of the copy without touching a stored
 * identity.
 */
package com.bratenor.engine.offload;

import com.bratenor.infra.offload.IUserIdentify;

public class WfUserIdentify implements IUserIdentify {
    private long    mCnc;
    private String  mMdn;
    private String  mMdnDigits;
    private String  mImei;
    private String  mSimSerialNumber;
    private String  mSimSerialNumberNoPadding;

    @Override
    public long getCnc() {
        return mCnc;
    }

    @Override
    public String getMdn() {
        return mMdn;
    }

    @Override
    public String getMdnDigits() {
        return mMdnDigits;
    }

    @Override
    public String getImei() {
        return mImei;
    }

    @Override
    public String getSimSerialNumber() {
        return mSimSerialNumber;
    }

    @Override
    public String getSimSerialNumberNoPadding() {
        return mSimSerialNumberNoPadding;
    }

    /**
     * Used by clone, which fills every field itself.
     */
    private WfUserIdentify() {

    }

    public WfUserIdentify(long cnc, String mdn, String mdnDigits, String imei, String simSerialNumber,
                          String simSerialNumberNoPadding
                          ) {
        mCnc = cnc;
        mMdn = mdn;
        mMdnDigits = mdnDigits;
        mImei = imei;
        mSimSerialNumber = simSerialNumber;
        mSimSerialNumberNoPadding = simSerialNumberNoPadding;
    }

    @Override
    public WfUserIdentify clone() {
        // Strings are immutable, so sharing them between copy and original is enough; within this
        // class only mCnc has a setter.
        WfUserIdentify copy = new WfUserIdentify();
        copy.mCnc = mCnc;
        copy.mMdn = mMdn;
        copy.mMdnDigits = mMdnDigits;
        copy.mImei = mImei;
        copy.mSimSerialNumber = mSimSerialNumber;
        copy.mSimSerialNumberNoPadding = mSimSerialNumberNoPadding;
        return copy;
    }

    public void setCnc(long cnc) {
        mCnc = cnc;
    }

    @Override
    public String toString() {
        // Lists every field, including the identifier values, in one bracketed string.
        StringBuilder strBld = new StringBuilder("[");
        strBld.append("mCnc=").append(mCnc).append(",");
        strBld.append("mMdn=").append(mMdn).append(",");
        strBld.append("mMdnDigits=").append(mMdnDigits).append(",");
        strBld.append("mImei=").append(mImei).append(",");
        strBld.append("mSimSerialNumber=").append(mSimSerialNumber).append(",");
        strBld.append("mSimSerialNumberNoPadding=").append(mSimSerialNumberNoPadding).append("]");

        return strBld.toString();
    }
}
