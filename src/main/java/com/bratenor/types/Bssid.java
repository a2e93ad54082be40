/*
 * Stores a BSSID as a byte array with a length and converts it to and from text, a long and other
 * buffers. Set, used by the byte-array constructors, rejects any length other than six, and the
 * text parsers return null rather than throwing on bad input. Compare, equals, hashCode and the
 * text forms all work on the stored bytes, with Compare and the text forms treating each byte as
 * unsigned.
 */
package com.bratenor.types;

import com.bratenor.notifications.states.HashCombiner;

import java.io.Serializable;

public class Bssid implements Serializable {
  private static final long serialVersionUID = 1L;
  /**
   * Shared zeroed instance returned by fromByteArray for empty input; Zero, Copy or writes through
   * Value() on it would change it for every holder.
   */
  public static final Bssid NULL_BSSID = new Bssid();
  private int mLength;
  private byte[] mValue;
  
  public static enum TBssidPad {
    BSP_DONT_PAD, BSP_DO_PAD
  }
  
  public Bssid() {
    mLength = 6;
    mValue = new byte[mLength];
    for (int i = 0; (i < mLength); ++i) {
      mValue[i] = (byte) (0x000000FF & 0);
    }
  }
  
  public int Compare(Bssid other) {
    return (Compare(other.mValue,
        0,
        other.mLength));
  }
  
  public void Set(byte[] buf,
      int winCorrMacLen) {
    Set(buf,
        0,
        winCorrMacLen);
  }
  
  public String toString() {
    return toString(':',
        TBssidPad.BSP_DO_PAD);
  }
  
  /**
   * Checks that length bytes fit after startOffset, then accepts only length 6; a 10-byte buffer
   * with offset 6 fails the first check (4 < 6), a length of 8 fails the second.
   */
  private void Set(byte[] srcBuffer,
      int startOffset,
      int length) {
    if ((srcBuffer.length - startOffset) < length) {
      throw (new IllegalArgumentException("BSSID exceeds beyond buffer"));
    }
    mValue = new byte[length];
    if (length == 6) {
      for (int i = 0; (i < length); ++i) {
        mValue[i] = (byte) (0x000000FF & srcBuffer[i + startOffset]);
      }
      mLength = length;
    }
    else {
      throw (new IllegalArgumentException(HashCombiner.prefixedInt(length,
          "Bad BSSID length: ")));
    }
  }
  
  /**
   * Orders byte by byte as unsigned values, so 0xaa (170) sorts above 0x0b (11) although its
   * signed byte is negative; if the shared prefix matches, the shorter value is smaller, e.g.
   * mLength 6 against length 8 gives -1.
   */
  public int Compare(byte[] buffer,
      int startOffset,
      int length) {
    final int minLen = Math.min(mLength,
        length);
    for (int i = 0; (i < minLen); ++i) {
      final int thisV = 0x000000FF & mValue[i];
      final int thatV = 0x000000FF & buffer[i + startOffset];
      if (thisV < thatV) {
        return (-1);
      }
      if (thisV > thatV) {
        return (1);
      }
    }
    if (mLength == length) {
      return (0);
    }
    if (mLength < length) {
      return (-1);
    }
    return (1);
  }
  
  // Constructs a formatted string representation of a BSSID - 00:11:22:aa:bb:cc
  public String toString(char separator) {
    return toString(separator,
        TBssidPad.BSP_DO_PAD);
  }
  
  /**
   * Writes each byte as lowercase hex and a separator, then deletes the final separator; with
   * BSP_DO_PAD byte 0x0a gives 0a, without it just a. Length 0 returns early, before the deletion
   * could hit an empty builder.
   */
  private String toString(char separator,
      TBssidPad padBssid) {
    if (mLength == 0) {
      return ("");
    }
    final StringBuilder result = new StringBuilder(mLength * 3);
    for (int i = 0; (i < mLength); ++i) {
      final int value = 0x000000FF & mValue[i];
      if (padBssid == TBssidPad.BSP_DO_PAD) {
        if (value < 16) {
          result.append('0');
        }
        result.append(Integer.toHexString(value));
      }
      else {
        result.append(Integer.toHexString(value));
      }
      result.append(separator);
    }
    result.deleteCharAt(result.length() - 1);
    return (result.toString());
  }
  
  /**
   * Used by the parsers and fromByteArray; srcBuffer must hold at least six bytes, since Set
   * rejects any other length.
   */
  private Bssid(byte[] srcBuffer,
      int length) {
    mLength = length;
    Set(srcBuffer,
        0,
        length);
  }
  
  public Bssid(byte[] srcBuffer,
      int startOffset,
      int length) {
    mLength = length;
    Set(srcBuffer,
        startOffset,
        length);
  }
  
  /**
   * Sizes the array from other's array, then DoCopy copies other's mLength bytes and its length.
   */
  public Bssid(Bssid other) {
    mLength = other.mLength;
    mValue = new byte[other.mValue.length];
    DoCopy(other);
  }
  
  /**
   * Copies src.mLength bytes into the existing mValue, which must be at least that long; six-byte
   * arrays on both sides meet this.
   */
  private void DoCopy(Bssid src) {
    for (int i = 0; (i < src.mLength); ++i) {
      mValue[i] = src.mValue[i];
    }
    mLength = src.mLength;
  }
  
  // Accepts a BSSID specified be either a : or a - separated list of six
  // hexadecimal numbers, or twelve hexadecimal digits without separator
  public static Bssid FromString(String bssidIn) {
    final int len = bssidIn.length();
    if (len == 6 * 2) {
      return (FromStringNoSep(bssidIn));
    }
    else if (len == 6 * 3 - 1) {
      // A 17-character string is the separated form; the separator is read from index 2, and that
      // same character must split all six fields.
      final char separator = bssidIn.charAt(2);
      if ((separator != ':') && (separator != '-')) {
        // Error
        return null;
      }
      final byte[] srcBssid = new byte[6];
      Bssid.ZeroMac(srcBssid);
      
      int start = 0;
      int end = 0;
      int i = 0;
      int coordIdx = 0;
      // Splits on the separator, parsing each field as 1 or 2 hex digits; the last field has no
      // separator after it, so indexOf gives -1 and end becomes len.
      for (; (i < 6) && (start < len); ++i) {
        try {
          end = bssidIn.indexOf(separator,
              start);
          if (end < 0) {
            end = len;
          }
          coordIdx = i;
          srcBssid[coordIdx] = Bssid.ParseByte(bssidIn,
              start,
              end);
          start = end + 1;
        }
        catch (final NumberFormatException ex) {
          return null;
        }
      }
      // Rejects text left after six fields: in 0:1:2:3:4:5:6:7:8 (17 characters) the sixth field
      // ends at the separator at index 11, so end < len.
      if (end < len) {
        // Error - invalid string
        return null;
      }
      if (i != 6) {
        // Error
        return null;
      }
      return (new Bssid(srcBssid,
          6));
    }
    else {
      // Error
      return null;
    }
  }
  
  /**
   * Splits twelve characters into six 2-digit fields, so 001122aabbcc gives the bytes 00, 11, 22,
   * aa, bb and cc.
   */
  private static Bssid FromStringNoSep(String bssidIn) {
    final byte[] srcBssid = new byte[6];
    ZeroMac(srcBssid);
    final int len = bssidIn.length();
    if (len != 6 * 2) {
      return null;
    }
    for (int i = 0; (i < 6); ++i) {
      final int start = 2 * i;
      final int end = start + 2;
      try {
        srcBssid[i] = ParseByte(bssidIn,
            start,
            end);
      }
      catch (final NumberFormatException ex) {
        return null;
      }
    }
    return (new Bssid(srcBssid,
        6));
  }
  
  private static byte ParseByte(String s,
      int start,
      int end) {
    // Takes 1 or 2 characters in base 16 and keeps the low 8 bits, so ff gives the byte -1; other
    // widths or non-hex text throw NumberFormatException, which the callers turn into null.
    if (((end - start) < 1) || ((end - start) > 2)) {
      throw (new NumberFormatException());
    }
    return ((byte) (Integer.parseInt(s.substring(start,
        end),
        16)));
  }
  
  private static void ZeroMac(byte[] macAddr) {
    for (int i = 0; (i < 6); ++i) {
      macAddr[i] = 0;
    }
  }
  
  public static Bssid fromByteArray(byte[] bssid,
      int bssidLen) {
    // Null, empty or zero-length input returns the shared NULL_BSSID, not a new object; any
    // bssidLen other than 6 throws IllegalArgumentException from Set.
    if ((bssidLen == 0) || (bssid == null) || (bssid.length == 0)) {
      return (NULL_BSSID);
    }
    return (new Bssid(bssid,
        bssidLen));
  }
  
  public Bssid Copy(Bssid other) {
    DoCopy(other);
    return (this);
  }
  
  public Bssid Duplicate() {
    // Starts from a zeroed six-byte Bssid and copies this one's bytes and length into it, giving
    // an array of its own.
    final Bssid result = new Bssid();
    result.DoCopy(this);
    return (result);
  }
  
  public int Length() {
    return (mLength);
  }
  
  public final byte[] Value() {
    // Returns the internal array itself, so writes through it change this Bssid.
    return (mValue);
  }
  
  public void Zero() {
    for (int i = 0; (i < mLength); ++i) {
      mValue[i] = (byte) (0x000000FF & 0);
    }
  }
  
  @Override
  public boolean equals(Object other) {
    if (mLength != ((Bssid)other).mLength) {
      return (false);
    }
    for (int i = 0; (i < mLength); ++i) {
      if (mValue[i] != ((Bssid)other).mValue[i]) {
        return (false);
      }
    }
    return (true);
  }
  
  @Override
  public int hashCode() {
    // Combines the signed bytes with multiplier 31 over the same length and bytes that equals
    // checks, so equal BSSIDs hash alike.
    int result = 31;
    for (int i = 0; (i < mLength); ++i) {
      result = 31 * result + mValue[i];
    }
    return result;
  }
  
  public long toLong() {
    // Packs six bytes big-endian into the low 48 bits, masking each to stay unsigned:
    // 00:11:22:aa:bb:cc becomes 0x001122aabbcc.
    long result = 0;
// Check valid state
    if (mValue.length == 0) {
      return (0);
    }
    for (int i = 0; (i < 6); ++i) {
      result = (result << 8) + (0x000000FF & mValue[i]);
    }
    return (result);
  }
  
  // Constructs a formatted string representation of a BSSID - 001122aabbcc
  public String toStringNoSep() {
    if (mLength == 0) {
      return ("");
    }
    final StringBuilder result = new StringBuilder(mLength * 2);
    for (int i = 0; (i < mLength); ++i) {
      final int value = 0x000000FF & mValue[i];
      if (value < 16) {
        result.append('0');
      }
      result.append(Integer.toHexString(value));
      
    }
    return (result.toString());
  }
}
