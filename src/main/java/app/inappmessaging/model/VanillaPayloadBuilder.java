/*
 * Builder for VanillaPayload, created by its NEW_BUILDER case from the shared default instance.
 */
package app.inappmessaging.model;

import com.google.protobuf.GeneratedMessageLite;

public final class VanillaPayloadBuilder extends GeneratedMessageLite.Builder {
  public VanillaPayloadBuilder(GeneratedMessageLite aDefaultInstanceForType) {
    super(aDefaultInstanceForType);
  }
}
