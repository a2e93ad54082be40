/*
 * Event for a click on a notification, tied through CnrEventBase to a cnr, Bssid and Ssid, plus a
 * click type. The constructor and the public Set both write the shared fields through DoSet1 and
 * then the click type, so an instance can be refilled for another click.
 */
package com.bratenor.behave.notif;

import com.bratenor.types.Bssid;
import com.bratenor.types.hes.TNotifClickType;
import com.bratenor.util.behave.notif.TCode;
import com.bratenor.util.types.Ssid;

public class NotificationClicked extends CnrEventBase
{
  /**
   * NCT_UGM is replaced in the constructor by the argument.
   */
  private TNotifClickType mGuiNotifType = TNotifClickType.NCT_UGM;
  
  public NotificationClicked(long lclTimeMsSince1970, TNotifClickType notifType, long cnr, Bssid bssid,
      Ssid ssid)
  {
    super(TCode.ENotificationClicked, lclTimeMsSince1970, cnr, bssid, ssid);
    
    mGuiNotifType = notifType;
  }

  public TNotifClickType GetNotifClickType()
  {
    return mGuiNotifType;
  }
  
  public void Set(long lclTimeMsSince1970, TNotifClickType notifType, long cnr, Bssid bssid, Ssid ssid)
  {
    super.DoSet1(lclTimeMsSince1970, cnr, bssid, ssid);
    
    mGuiNotifType = notifType;
  }
}
