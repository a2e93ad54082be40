/*
 * Maps the integer codes 1 and 2 to two enum constants and back.
 */
package find.online;

import com.bratenor.util.lang.xcpt.WfException;

import common.TextBuilder;

/**
 * An enum class representing request types
 */
public enum TOnlineRequestType
{  OLR_FIND_WIFI_SEARCH(1),
   OLR_FIND_WIFI_COUNT(2);

   private int mId;

   private TOnlineRequestType(int id)
   {  mId = id;
   }

   /**
    * Scans values() in order; any code other than 1 or 2, such as 0, throws WfException that names
    * the bad value.
    */
   static public TOnlineRequestType FromIntToEnum(int id) throws WfException
   {  for (TOnlineRequestType ds: TOnlineRequestType.values()) {
         if (ds.mId==id) return ds;
      }
      throw new WfException(TextBuilder.concat("Illegal TOnlineRequestType: ",id));
   }

   public int FromEnumToInt()
   {  return mId;
   }
}
