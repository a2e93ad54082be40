/*
 * Wraps a string tag and its timestamp under the ETagReported code. Unlike most notifications
 * here, the tag can be replaced later through setmTag.
 */
package com.bratenor.behave.notif;

import com.bratenor.util.behave.notif.TCode;

public class TagReportNotif extends BaseNotif
{
  public TagReportNotif(String tag, long lclTimeMsSince1970)
  {
    super(TCode.ETagReported);
    
    Set(tag, lclTimeMsSince1970);
  }
  
  private void Set(String tag, long lclTimeMsSince1970)
  {
    super.DoSet(lclTimeMsSince1970);    
    mTag = tag;
  }
  
  public String getmTag()
  {
    return mTag;
  }

  public void setmTag(String mTag)
  {
    this.mTag = mTag;
  }

  private String mTag;
}
