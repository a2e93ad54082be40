/*
 * Statistics event that carries the dialog type and domain of a click. Its type is fixed as TAG_AP
 * whatever those fields hold, and both may stay null after the no-arg constructor.
 */
package com.bratenor.sdk.common;

public class UGMClickedEvent extends WeFiStatEventsITF 
{
  private UgmDialogType m_ugmSourceType;
  private WeFiUgmDomain m_ugmDomain;

  public UGMClickedEvent() {
  }

  public UGMClickedEvent(UgmDialogType ugmSourceType, WeFiUgmDomain ugmDomain)  
  {
    m_ugmSourceType = ugmSourceType;
    m_ugmDomain     = ugmDomain;
  }

  @Override
  public WeFiStatisticsEventType getType() 
  {
    return WeFiStatisticsEventType.TAG_AP;
  }

  public WeFiUgmDomain getUgmDomain()
  {
    return m_ugmDomain;
  }

  public UgmDialogType getUgmSourceType()
  {
    return m_ugmSourceType;
  }

  public void setUgmDomain(WeFiUgmDomain ugmDomain)
  {
    m_ugmDomain = ugmDomain;
  }

  public void setUgmSourceType(UgmDialogType ugmSourceType)
  {
    m_ugmSourceType = ugmSourceType;
  }
  
}
