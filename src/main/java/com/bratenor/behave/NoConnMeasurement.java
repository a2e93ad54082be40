/*
 * Describes a measurement taken while there is no connection, tagged "no-conn". Create builds it
 * through the private constructor and then Initialize, so every instance starts as a non-virtual
 * session with lastTimestamp at -1. Copy takes the base state plus the timestamp from another
 * instance, and ToHessian builds a NoConnSession that the base class fills.
 */
package com.bratenor.behave;

import welbefen.viewModels.BaseViewModelsHolder;

import wefi.cl.NoConnSession;

/**
 * No-conn measurement
 */
public class NoConnMeasurement extends MsrBase
{
  /**
   * Timestamp from last NoConn measurement, -1 if none.
   */
  public long lastTimestamp;

  private NoConnMeasurement ()
  {
    super ();
    mMeasurementName = "no-conn";
  }

  /**
   * The constructor only sets the name, so Create is the way to get an instance that has also been
   * through Initialize.
   */
  public static NoConnMeasurement Create ()
  {
    NoConnMeasurement so = new NoConnMeasurement ();
    so.Initialize ();
    return so;
  }

  public void Copy (NoConnMeasurement another)
  {
    super.Copy (another);
    lastTimestamp = another.lastTimestamp;
  }

  /**
   * Gives the numeric value of the same storage type that getStorageItemType returns as an enum,
   * so the two must stay in step.
   */
  @Override
  public int GetStorageItemType ()
  {
    return TStorageItemType.SIT_NO_CONN_MEASUREMENT.getValue ();
  }

  public void Initialize ()
  {
    super.Initialize (TVirtualSession.VS_NON_VIRTUAL_SESSION);
    lastTimestamp = -1;
  }


  @Override
  public TStorageItemType getStorageItemType ()
  {
    return TStorageItemType.SIT_NO_CONN_MEASUREMENT;
  }


  @Override
  public NoConnSession ToHessian ()
  {
    NoConnSession ret = new NoConnSession ();
    super.ToHessian (ret);
    return ret;
  }

}
