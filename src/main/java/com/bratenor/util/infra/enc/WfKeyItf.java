/*
 * Package-private key view exposing algorithm name, encoded bytes, their length and format.
 */
package com.bratenor.util.infra.enc;

import com.bratenor.util.lang.lang.WfUnknownItf;

interface WfKeyItf extends WfUnknownItf
{

    String GetAlgorithm();

    byte[] GetEncoded();

    int GetEncodedLength();

    String GetFormat();
}
