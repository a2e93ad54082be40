/*
 * Describes a measurement for the time the client is not running, tagged "no-run". It reuses the
 * connection measurement base but fixes the session type to not-running and the connection mode to
 * monitor mode. Unlike the no-conn measurement, it produces no Hessian session object.
 */
package com.bratenor.behave;

import com.bratenor.types.TConnMode;
import com.bratenor.types.hes.TSessType;

import wefi.cl.EmptyBaseSession;

/**
 * Measurement for when the client is not running
 */
public class NoRunningMeasurement extends ConnMeasurement
{
  
  private NoRunningMeasurement ()
  {
    super ();
    mMeasurementName = "no-run";
  }


  public static NoRunningMeasurement Create ()
  {
    NoRunningMeasurement so = new NoRunningMeasurement ();
    so.Initialize ();
    return so;
  }

  /**
   * The session type and connection mode are set after the base Initialize, so these fixed values
   * are the ones the instance keeps.
   */
  public void Initialize ()
  {
    super.Initialize (TVirtualSession.VS_NON_VIRTUAL_SESSION);
    // fix sess Type and conn Mode
    this.sessType = TSessType.TST_NOT_RUNNING;
    this.connMode = TConnMode.WCM_MONITOR_MODE;
  }

  
  @Override
  public int GetStorageItemType ()
  {
    return TStorageItemType.SIT_NO_RUNNING_MEASUREMENT.getValue ();
  }

  
  /**
   * Returns null in place of a session object, so callers of ToHessian must be ready for a null
   * result for this measurement type.
   */
  @Override
  public EmptyBaseSession ToHessian ()
  {
    return null;
  }

}
