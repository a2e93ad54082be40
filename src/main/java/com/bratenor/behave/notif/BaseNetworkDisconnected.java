/*
 * Package-private disconnect event that carries only a code, a timestamp and the inherited
 * virtual-session state; whoever constructs it supplies the code.
 */
package com.bratenor.behave.notif;

import com.bratenor.util.behave.notif.TCode;

class BaseNetworkDisconnected extends BaseNotifWithVirtualSessionAttribute
{
  public BaseNetworkDisconnected(TCode code, long lclTimeMsSince1970)
  {
    super(code);
    Set(lclTimeMsSince1970);
  }

  private void Set(long lclTimeMsSince1970)
  {
    super.DoSet(lclTimeMsSince1970);
  }
}
