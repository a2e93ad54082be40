/*
 * Holds a six-byte MAC address and converts it to and from colon-separated text. FromString parses
 * up to six colon-separated hex fields; the byte-array constructor, through Set, accepts only an
 * array whose length equals the given length and is six. Equality and hashing cover the length and
 * the signed bytes.
 */
package com.bratenor.types;

import com.bratenor.notifications.states.HashCombiner;

public class MacAddress {
  private int mLength;
  private byte[] mValue;
  
  /**
   * Gives Duplicate a zeroed six-byte target to copy into.
   */
  private MacAddress() {
    // private
    mLength = 6;
    mValue = new byte[mLength];
    for (int i = 0; (i < mLength); ++i) {
      mValue[i] = (byte) (0x000000FF & 0);
    }
  }
  
  public String toString() {
    return toString(':');
  }
  
  // Constructs a formatted string representation of a MAC address - 00:11:22:aa:bb:cc
  private String toString(char separator) {
    // Pads every byte to two lowercase hex digits, so byte 0x05 becomes 05, and removes the
    // trailing separator at the end.
    if (mLength == 0) {
      return ("");
    }
    final StringBuilder result = new StringBuilder(mLength * 3);
    for (int i = 0; (i < mLength); ++i) {
      final int value = 0x000000FF & mValue[i];
      if (value < 16) {
        result.append('0');
      }
      result.append(Integer.toHexString(value));
      result.append(separator);
    }
    result.deleteCharAt(result.length() - 1);
    return (result.toString());
  }
  
  public MacAddress(byte[] MacBytes, int length) {
    mLength = length;
    Set(MacBytes, length);
  }
  
  /**
   * Allocates six bytes before copying, so other must not hold more than six.
   */
  public MacAddress(MacAddress other) {
    mLength = 6;
    mValue = new byte[6];
    DoCopy(other);
  }
  
  private void DoCopy(MacAddress src) {
    for (int i = 0; (i < src.mLength); ++i) {
      mValue[i] = src.mValue[i];
    }
    mLength = src.mLength;
  }
  
  // Accepts a Mac address as mac string
  public static MacAddress FromString(String macAddr) {
    // Unlike Bssid.FromString, takes only ':' and no fixed length, so fields may have 1 or 2
    // digits: 0:1:2:3:4:5 is read as 00:01:02:03:04:05.
    final byte[] srcMac = new byte[6];
    ZeroMac(srcMac);
    final int len = macAddr.length();
    int start = 0;
    int end = 0;
    int i = 0;
    int coordIdx = 0;
    for (; (i < 6) && (start < len); ++i) {
      try {
        end = macAddr.indexOf(':',
            start);
        if (end < 0) {
          end = len;
        }
        coordIdx = i;
        srcMac[coordIdx] = ParseByte(macAddr,
            start,
            end);
        start = end + 1;
      }
      catch (final NumberFormatException ex) {
        return null;
      }
    }
    // Rejects a seventh field: after six fields, end still points at a colon before the end of the
    // text.
    if (end < len) {
      // Error - invalid string
      return null;
    }
    if (i != 6) {
      // Error
      return null;
    }
    return (new MacAddress(srcMac,
        6));
  }
  
  private static byte ParseByte(String s,
      int start,
      int end) {
    // Same rule as the Bssid parser: 1 or 2 base-16 characters, with only the low 8 bits kept.
    if (((end - start) < 1) || ((end - start) > 2)) {
      throw (new NumberFormatException());
    }
    return ((byte) (Integer.parseInt(s.substring(start,
        end),
        16)));
  }
  
  private void Set(byte[] MacBytes, int length) {
    // Needs MacBytes to be exactly length long and length to be 6; a 6-byte array with length 8
    // fails the first check, an 8-byte array with length 8 the second.
    if(MacBytes.length != length){
      throw new IllegalArgumentException("Mac address value length is different than length");
    }
    mValue = new byte[length];
    if (length == 6) {
      for (int i = 0; (i < length); ++i) {
        mValue[i] = (byte) (0x000000FF & MacBytes[i]);
      }
      mLength = length;
    }
    else {
      throw (new IllegalArgumentException(HashCombiner.prefixedInt(length,
          "Bad Mac address length: ")));
    }
  }
  
  private static void ZeroMac(byte[] macAddr) {
    for (int i = 0; (i < 6); ++i) {
      macAddr[i] = 0;
    }
  }
  
  public MacAddress Copy(MacAddress other) {
    DoCopy(other);
    return (this);
  }
  
  public MacAddress Duplicate() {
    final MacAddress result = new MacAddress();
    result.DoCopy(this);
    return (result);
  }
  
  public int Length() {
    return (mLength);
  }
  
  public final byte[] Value() {
    // Returns the internal array, not a copy.
    return (mValue);
  }
  
  public void Zero() {
    for (int i = 0; (i < mLength); ++i) {
      mValue[i] = (byte) (0x000000FF & 0);
    }
  }
  
  @Override
  public boolean equals(Object other) {
    if (mLength != ((MacAddress)other).mLength) {
      return (false);
    }
    for (int i = 0; (i < mLength); ++i) {
      if (mValue[i] != ((MacAddress)other).mValue[i]) {
        return (false);
      }
    }
    return (true);
  }
  
  @Override
  public int hashCode() {
    int result = 31;
    for (int i = 0; (i < mLength); ++i) {
      result = 31 * result + mValue[i];
    }
    return result;
  }
}
