/*
 * Builder for ThickContent, created by its NEW_BUILDER case from the shared default instance.
 */
package app.inappmessaging.model;

import com.google.protobuf.GeneratedMessageLite;

public final class ThickContentBuilder extends GeneratedMessageLite.Builder {
  public ThickContentBuilder(GeneratedMessageLite aDefaultInstanceForType) {
    super(aDefaultInstanceForType);
  }
}
