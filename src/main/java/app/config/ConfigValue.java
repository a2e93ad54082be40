/*
 * Stores one typed config value as text and converts it on access; every getter and setter first
 * checks that the requested kind matches type and throws WfException otherwise.
 */
package app.config;

import com.bratenor.util.lang.xcpt.WfException;

import conf.TConfigValueType;

/**
 * A data object that holds value and its type.
 */
public final class ConfigValue implements ConfigValueBase
{
   /**
    * Decimal digits for INT32 and INT64 values, raw text for strings; toString returns it
    * unchanged.
    */
   public String             text;
   public TConfigValueType   type;
   
   @Override
   public final String toString()
   {
      return text;
   }   
   
   public final int getIntValue() throws WfException
   {
      if (type != TConfigValueType.CVT_INT32)
         throw new WfException("type mismatch. item type is not integer");
      // Text that is not a valid int makes parseInt throw NumberFormatException rather than
      // WfException.
      return Integer.parseInt(text);
   }
   
   public final long getLongValue() throws WfException
   {
      if (type != TConfigValueType.CVT_INT64)
         throw new WfException("type mismatch. item type is not long");
      return Long.parseLong(text);
   }
   
   public final String getString() throws WfException
   {
      if (type != TConfigValueType.CVT_STRING)
         throw new WfException("type mismatch. item type is not string");
      return text;
   }
   
   public final Integer getInteger() throws WfException
   {
      return getIntValue();
   }
   
   public final Long getLong() throws WfException
   {
      return getLongValue();
   }
   
   /**
    * Setters never change type, so it must be set beforehand; with type null every getter and
    * setter throws.
    */
   public final void setInt(int value) throws WfException
   {
      if (type != TConfigValueType.CVT_INT32)
         throw new WfException("type mismatch. item type is not integer");
      text = Integer.toString(value);
   }
   
   public final void setLong(long value) throws WfException
   {
      if (type != TConfigValueType.CVT_INT64)
         throw new WfException("type mismatch. item type is not long");
      text = Long.toString(value);
   }
   
   public final void setString(String value) throws WfException
   {
      if (type != TConfigValueType.CVT_STRING)
         throw new WfException("type mismatch. item type is not string");
      text = value;
   }
}
