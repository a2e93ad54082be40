/*
 * Maps the integer codes -1, 0 and 1 to three enum constants and back; FromIntToEnum scans
 * values() in order and throws WfException for any other code.
 */
package dtct.wispr;

import common.TextBuilder;

import com.bratenor.util.lang.xcpt.WfException;

public enum TWisprProxyValues
{  WSP_DEFAULT(-1),
   WSP_NO_PROXY(0),
   WSP_PROXY_EXISTS(1);

   private int mId;

   private TWisprProxyValues(int id)
   {  mId = id;
   }

   static public TWisprProxyValues FromIntToEnum(int id) throws WfException
   {  for (TWisprProxyValues ds: TWisprProxyValues.values()) {
         if (ds.mId==id) return ds;
      }
      throw new WfException(TextBuilder.concat("Illegal TWisprProxyValues: ",id));
   }

   public int FromEnumToInt()
   {  return mId;
   }
   
}
