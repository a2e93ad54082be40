/*
 * Shared shape for traffic notifications: received and sent byte counts plus a used-API int, under
 * a code chosen by whoever constructs it. Set writes the timestamp through DoSet before the
 * counters, and no setter changes them afterwards.
 */
package com.bratenor.behave.notif;

import com.bratenor.util.behave.notif.TCode;

public class TrafficBase extends BaseNotif
{
  private long mReceivedBytes;
  private long mSentBytes;
  private int mUsedApi;
  
  public TrafficBase(TCode code, long lclTimeMsSince1970, long receivedBytes, long sentBytes, int usedApi)
  {
    super(code);
    
    Set(lclTimeMsSince1970, receivedBytes, sentBytes, usedApi);
  }

  /**
   * Counts are stored as given; negative values are not rejected.
   */
  private void Set(long lclTimeMsSince1970, long receivedBytes, long sentBytes, int usedApi)
  {
    super.DoSet(lclTimeMsSince1970);
    
    mReceivedBytes = receivedBytes;
    mSentBytes = sentBytes;
    mUsedApi = usedApi;
  }

  public long ReceivedBytes()
  {
    return mReceivedBytes;
  }

  public long SentBytes()
  {
    return mSentBytes;
  }
  
  public int UsedApi()
  {
    return mUsedApi;
  }
}
