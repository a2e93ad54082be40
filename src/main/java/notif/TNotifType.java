package notif;

import com.bratenor.notifications.states.HashCombiner;
import com.bratenor.util.lang.xcpt.WfException;

/**
 * Whether the user may clear a notification, with the ids of the OPA rules' notification types.
 */
public enum TNotifType {
  NTP_CLEARABLE(1),
  NTP_NON_CLEARABLE(2);

  private final int mId;

  private TNotifType(int id_){
    mId = id_;
  }

  /**
   * Unknown ids throw WfException.
   */
  public static TNotifType FromIntToEnum(int id_) throws WfException {
    for (final TNotifType e : TNotifType.values()) {
      if (e.mId == id_) {
        return e;
      }
    }
    throw new WfException(HashCombiner.prefixedInt(id_, "Illegal TNotifType: "));
  }

  public int FromEnumToInt(){
    return mId;
  }
}
