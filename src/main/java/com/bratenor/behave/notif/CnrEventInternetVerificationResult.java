/*
 * Stores the result of an internet check on one network: whether internet was reached, whether it
 * was captive, how long the check took, a bypass status and a service-detector result. The
 * constructor hands the shared cnr, Bssid and Ssid to CnrEventBase and sets the rest itself. Set
 * refills the shared fields and the three primitive results on an existing instance.
 */
package com.bratenor.behave.notif;

import com.bratenor.types.Bssid;
import com.bratenor.types.core.TWeFiOpnBypassStatus;
import com.bratenor.types.dtct.TServiceDetectorResult;
import com.bratenor.util.behave.notif.TCode;
import com.bratenor.util.types.Ssid;

public class CnrEventInternetVerificationResult extends CnrEventBase
{
  private boolean mHasInternet;
  private boolean mIsCaptive;
  private TServiceDetectorResult mServiceDetectorResult;
  private TWeFiOpnBypassStatus mWefiOpnBypassStarted;
  private long mDuration;

  public CnrEventInternetVerificationResult(long lclTimeMsSince1970, long cnr, Bssid bssid,
      Ssid ssid, boolean hasInternet, boolean isCaptive, long duration,
      TWeFiOpnBypassStatus wefiOpnBypassStarted, TServiceDetectorResult serviceDetectorResult)
  {
    // The code is fixed here, so every instance reports ECnrEventInternetVerificationResult.
    super(TCode.ECnrEventInternetVerificationResult, lclTimeMsSince1970, cnr, bssid, ssid);

    mHasInternet = hasInternet;
    mIsCaptive = isCaptive;
    mDuration = duration;
    mWefiOpnBypassStarted = wefiOpnBypassStarted;
    mServiceDetectorResult = serviceDetectorResult;
  }

  public long Duration()
  {
    return mDuration;
  }

  public TServiceDetectorResult GetServiceDetectorResult()
  {
    return mServiceDetectorResult;
  }

  /**
   * Returns the value stored in mWefiOpnBypassStarted by the constructor.
   */
  public TWeFiOpnBypassStatus GetWeFiOpnBypassStatus()
  {
    return mWefiOpnBypassStarted;
  }

  public boolean HasInternet()
  {
    return mHasInternet;
  }

  public boolean IsCaptive()
  {
    return mIsCaptive;
  }
  
  /**
   * Set leaves the bypass status and the service-detector result as they were; it rewrites only
   * the timestamp, cnr, Bssid, Ssid, the two flags and the duration.
   */
  public void Set(long lclTimeMsSince1970, TCode type, long cnr, Bssid bssid, Ssid ssid, boolean hasInternet,
      boolean isCaptive, long duration)
  {
    super.DoSet1(lclTimeMsSince1970, cnr, bssid, ssid);

    mHasInternet = hasInternet;
    mIsCaptive = isCaptive;
    mDuration = duration;
  }
}
