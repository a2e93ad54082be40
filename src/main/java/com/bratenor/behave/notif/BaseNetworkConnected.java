/*
 * Records a network-connected event under a code chosen by the caller, with two pairs of byte
 * counters and two API ids, plus the virtual-session flag inherited from its parent. The
 * constructor passes the code up, then Set stores the timestamp through DoSet and copies each
 * value. The getters return the values unchanged, and no setter changes them afterwards.
 */
package com.bratenor.behave.notif;

import com.bratenor.util.behave.notif.TCode;

public class BaseNetworkConnected extends BaseNotifWithVirtualSessionAttribute
{
  private long mReceivedBytes;
  private long mSentBytes;
  private int mUsedApi;
  private long mWefiRx;
  private long mWefiTx;
  private int mWefiUsedApi;

  public BaseNetworkConnected(TCode code, long lclTimeMsSince1970, long receivedBytes, long sentBytes,
      int usedApi, long wefiRx, long wefiTx, int wefiUsedApi)
  {
    // The virtual session starts as non-virtual here; callers change it later through
    // SetVirtualSession.
    super(code);
    Set(lclTimeMsSince1970, receivedBytes, sentBytes, usedApi, wefiRx, wefiTx, wefiUsedApi);
  }

  private void Set(long lclTimeMsSince1970, long receivedBytes, long sentBytes, int usedApi,
      long wefiRx, long wefiTx, int wefiUsedApi)
  {
    // Nothing is validated, so negative counts are stored as given.
    super.DoSet(lclTimeMsSince1970);
    mReceivedBytes = receivedBytes;
    mSentBytes = sentBytes;
    mUsedApi = usedApi;
    mWefiRx = wefiRx;
    mWefiTx = wefiTx;
    mWefiUsedApi = wefiUsedApi;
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

  public long WefiRx()
  {
    return mWefiRx;
  }

  public long WefiTx()
  {
    return mWefiTx;
  }

  public int WefiUsedApi()
  {
    return mWefiUsedApi;
  }
}
