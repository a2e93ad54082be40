/*
 * Incremental digest contract: feed bytes with update, then digest returns the result as a
 * WfByteArray; reset restarts.
 */
package com.bratenor.util.infra.enc;

import com.bratenor.util.lang.lang.WfByteArray;
import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfMessageDigestItf extends WfUnknownItf
{

    WfByteArray digest();

    String getAlgorithm();

    int getDigestLength();

    void reset();

    void update(byte[] bytes, int i, int length);
}
