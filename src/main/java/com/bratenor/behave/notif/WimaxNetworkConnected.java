package com.bratenor.behave.notif;

import com.bratenor.util.behave.notif.TCode;

/**
 * WiMAX connected, with the link traffic so far and the previous link traffic.
 */
public class WimaxNetworkConnected extends BaseNotif
{
  private long mRx;
  private long mTx;
  private int mUsedApi;
  private long mPrevRx;
  private long mPrevTx;
  private int mPrevUsedApi;

  public WimaxNetworkConnected(long lclTimeMsSince1970, long rx, long tx, int usedApi, long prevRx, long prevTx, int prevUsedApi)
  {
    super(TCode.EWimaxNetworkConnected);
    super.DoSet(lclTimeMsSince1970);
    mRx = rx;
    mTx = tx;
    mUsedApi = usedApi;
    mPrevRx = prevRx;
    mPrevTx = prevTx;
    mPrevUsedApi = prevUsedApi;
  }
}
