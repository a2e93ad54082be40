/*
 * Adds a virtual-session attribute to the base notification, starting as non-virtual.
 */
package com.bratenor.behave.notif;

import com.bratenor.behave.TVirtualSession;
import com.bratenor.util.behave.notif.TCode;

public class BaseNotifWithVirtualSessionAttribute extends BaseNotif
{
  private TVirtualSession mVirtualSession;

  public BaseNotifWithVirtualSessionAttribute(TCode code)
  {
    super(code);

    mVirtualSession = TVirtualSession.VS_NON_VIRTUAL_SESSION;
  }

  public boolean IsVirtualSession()
  {
    // True only for VS_VIRTUAL_SESSION; any other value, including a null passed to
    // SetVirtualSession, reads as false.
    return mVirtualSession == TVirtualSession.VS_VIRTUAL_SESSION;
  }

  public void SetVirtualSession(TVirtualSession virtualSession)
  {
    mVirtualSession = virtualSession;
  }

  public TVirtualSession VirtualSession()
  {
    return mVirtualSession;
  }
}
