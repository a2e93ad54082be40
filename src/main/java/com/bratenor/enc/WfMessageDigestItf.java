/*
 * Digest contract: feed byte ranges through update, read the result as a WfByteArray, and call
 * reset for reuse.
 */
package com.bratenor.enc;

import com.bratenor.util.lang.lang.WfByteArray;
import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfMessageDigestItf extends WfUnknownItf {
  void update(byte[] input, int offset, int len);
  WfByteArray digest();
  String getAlgorithm();
  void reset();
  int getDigestLength();
}
