package app.inappmessaging.model;

import com.google.protobuf.WireFormat$FieldType;
import com.google.protobuf.w_2;

// Default entry for maps with string keys and string values.
public abstract class StringMapDefaults {
  /**
   * Entry shape used for every field-8 label of ThickContent, built with STRING key and value
   * types and an empty string.
   */
  public static final w_2 DEFAULT_ENTRY;

  static {
    WireFormat$FieldType type = WireFormat$FieldType.STRING;
    DEFAULT_ENTRY = new w_2(type, type, "");
  }
}
