/*
 * Records a profile being created or removed. The constructor takes a TProfileChange, which Set
 * converts to a TRecType, together with cnr, Bssid, Ssid, creator, modifier and encryption mode.
 * Bssid, cnr and connection id can be changed later through setters. The constructor never sets
 * the connection id, so it stays -1 until SetConnectionId is called.
 */
package com.bratenor.behave.notif;

import com.bratenor.types.Bssid;
import com.bratenor.types.core.TProfileModifier;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.types.hes.TProfileCreator;
import com.bratenor.types.hes.TRecType;
import com.bratenor.util.behave.notif.TCode;
import com.bratenor.util.types.Ssid;

public class ProfileChange extends BaseNotif
{
  /**
   * This default never survives construction, because Set either replaces it or throws.
   */
  private TRecType mRecType = TRecType.RTP_CELL_EJECT;
  /**
   * The initial -1 is replaced by the cnr argument in Set.
   */
  private long  mCnr = -1;
  private Bssid mBssid;
  private Ssid mSsid;
  private TProfileCreator mCreator = TProfileCreator.PFC_UNKNOWN;
  private TProfileModifier mModifier = TProfileModifier.PFM_WEFI;
  private TEncMode mEncMode = TEncMode.ENC_UNKNOWN;
  private long  mConnectionId = -1;
  
  public ProfileChange(long lclTimeMsSince1970, TProfileChange profileChange, 
      long cnr, Bssid bssid, Ssid ssid, TProfileCreator creator, TProfileModifier modifier, TEncMode encMode)
  {
    super(TCode.EProfileChange);
    
    Set(lclTimeMsSince1970, profileChange, cnr, bssid, ssid, creator, modifier, encMode);
  }

  private void Set(long lclTimeMsSince1970, TProfileChange profChange, long cnr, Bssid bssid, Ssid ssid, 
                   TProfileCreator creator, TProfileModifier modifier, TEncMode encMode)
  {
    super.DoSet(lclTimeMsSince1970);
    
    // The conversion runs after DoSet, so an unsupported change kind throws out of the constructor
    // and no object reaches the caller.
    mRecType = TProfileChange2TRecType(profChange);
    
    mCnr = cnr;
    mBssid = bssid;
    mSsid = ssid;
    mCreator = creator;
    mModifier = modifier;
    mEncMode = encMode;
  }
  
  /**
   * Maps PFC_PROFILE_CREATED to RTP_WIFI_PROFILE_CREATED and PFC_PROFILE_REMOVED to
   * RTP_WIFI_PROFILE_REMOVED. Any other constant throws IllegalArgumentException naming it, and a
   * null argument makes the switch throw NullPointerException.
   */
  private static TRecType TProfileChange2TRecType(TProfileChange profileChange)
  {
    switch (profileChange)
    {
      case PFC_PROFILE_CREATED:
        return TRecType.RTP_WIFI_PROFILE_CREATED;
      case PFC_PROFILE_REMOVED:
        return TRecType.RTP_WIFI_PROFILE_REMOVED;
      default:
        throw new IllegalArgumentException("Unsupported TProfileChange: "+profileChange);
    }
  }

  public Bssid GetBssid()
  {
    return mBssid;
  }

  public long GetCnr()
  {
    return mCnr;
  }

  /**
   * Returns -1 unless SetConnectionId was called.
   */
  public long GetConnectionId()
  {
    return mConnectionId;
  }

  public TProfileCreator GetCreator()
  {
    return mCreator;
  }

  public TEncMode GetEncMode()
  {
    return mEncMode;
  }

  public TProfileModifier GetModifier()
  {
    return mModifier;
  }

  public Ssid GetSsid()
  {
    return mSsid;
  }

  public TRecType RecType()
  {
    return mRecType;
  }

  /**
   * Lets a caller replace the Bssid after construction, for example when it is known only later.
   */
  public void SetBssid(Bssid bssid)
  {
    mBssid = bssid;
  }
  
  public void SetCnr(long cnr)
  {
    mCnr = cnr;
  }

  public void SetConnectionId(long connectionId)
  {
    mConnectionId = connectionId;
  }
}
